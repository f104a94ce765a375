/*
 * Handles the end of an app open ad shown by AppOpenAdManager. Whether showing fails or the user
 * dismisses the ad, it clears the manager's ad and showing flag and tells the listener to go on.
 * It then reloads an ad if the stored time is missing or at least an hour old.
 */
package prince.open.vpn.activities;

import android.app.Activity;

import unnamed.AdContentCallback;
import unnamed.StringDecoder;

public final class FullScreenCallback extends AdContentCallback {
   public final  Activity activity;
   public final OpenVPNApplication.AppOpenAdManager manager;
   public final OpenVPNApplication.OnAdFinishedListener listener;

   @Override
   public void onAdShowFailed() {
      // These are cleared before loadAd runs, because loadAd returns early while appOpenAd is
      // non-null. 3600000 ms is one hour: a stored 1,000,000 allows a reload from 4,600,000 on,
      // and 0 means no time is stored.
      manager.appOpenAd = null;
      manager.isShowingAd = false;
      listener.onFinished();
      Long appOpeningTime = manager.outerApp().prefs.getLong(StringDecoder.decode(-1148030394948L), 0);
      if((appOpeningTime==0) || ((appOpeningTime!=0)&&(System.currentTimeMillis() >= (appOpeningTime + 3600000)))) {
         manager.loadAd(activity);
      }
   }
   @Override
   public void onAdShown() {}
   @Override
   public void onAdDismissed() {
      manager.appOpenAd = null;
      manager.isShowingAd = false;
      listener.onFinished();
      Long appOpeningTime = manager.outerApp().prefs.getLong(StringDecoder.decode(-1096490787396L), 0);
      if((appOpeningTime==0) || ((appOpeningTime!=0)&&(System.currentTimeMillis() >= (appOpeningTime + 3600000)))) {
         manager.loadAd(activity);
      }
   }

   public FullScreenCallback(Activity activity, OpenVPNApplication.AppOpenAdManager manager, OpenVPNApplication.OnAdFinishedListener listener) {
      this.activity = activity;
      this.manager = manager;
      this.listener = listener;
   }
}
