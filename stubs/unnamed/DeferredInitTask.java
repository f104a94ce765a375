package unnamed;

import android.content.Context;

/** Stand-in for the ads SDK's initialization task on its deferred executor. */
public final class DeferredInitTask implements Runnable {
   private final MobileAdsManager manager;
   private final Context context;

   public DeferredInitTask(MobileAdsManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   public void run() {
      manager.initializeOnCurrentThread(context);
   }
}
