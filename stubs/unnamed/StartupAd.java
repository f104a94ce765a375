package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's app open ad: load() delivers an ad on the main thread, or a failure
 * for an empty unit id; show() reports shown then dismissed, or a failed show without a live
 * activity.
 */
public final class StartupAd {
   private AdContentCallback callback;

   public abstract static class LoadCallback {
      public abstract void onAdLoaded(StartupAd ad);

      public abstract void onAdFailedToLoad(AdLoadFailure error);
   }

   public static void load(Context context, final String adUnitId, AdLoadRequest request, final LoadCallback callback) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         public void run() {
            if (adUnitId == null || adUnitId.isEmpty()) {
               callback.onAdFailedToLoad(new AdLoadFailure("empty ad unit id"));
            } else {
               callback.onAdLoaded(new StartupAd());
            }
         }
      });
   }

   public void setFullScreenContentCallback(AdContentCallback callback) {
      this.callback = callback;
   }

   public void show(Activity activity) {
      if (activity == null || activity.isFinishing()) {
         callback.onAdShowFailed();
      } else {
         callback.onAdShown();
         callback.onAdDismissed();
      }
   }
}
