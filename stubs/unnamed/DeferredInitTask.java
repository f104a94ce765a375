package unnamed;

import android.content.Context;

/** Stand-in for the ads SDK's initialization task on its deferred executor. */
public final class DeferredInitTask extends BackgroundInitTask {
   public DeferredInitTask(MobileAdsManager manager, Context context) {
      super(manager, context);
   }
}
