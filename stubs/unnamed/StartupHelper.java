package unnamed;

import android.content.Context;

/** Stand-in for a start-up library's entry point: it keeps the application context. */
public final class StartupHelper {
   public static Context context;

   public static void init(Context context) {
      StartupHelper.context = context;
   }
}
