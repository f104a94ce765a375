package unnamed;

import android.content.Context;

/** Stand-in for the ads SDK's initialization task on its background executor. */
public class BackgroundInitTask implements Runnable {
   private final MobileAdsManager manager;
   private final Context context;

   public BackgroundInitTask(MobileAdsManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   public void run() {
      manager.initializeOnCurrentThread(context);
   }
}
