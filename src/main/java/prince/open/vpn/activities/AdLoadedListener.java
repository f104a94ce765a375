package prince.open.vpn.activities;

import android.view.View;

import unnamed.BannerAdListener;

public final class AdLoadedListener extends BannerAdListener {
   public final  StatusUpdateTask task;

   /**
    * Shows the banner only after an ad has loaded, and not while the activity is finishing.
    */
   public void onAdLoaded() {
      OpenVPNClient activity = task.client;
      if (activity.bannerView != null && !activity.isFinishing()) {
         activity.bannerView.setVisibility(View.VISIBLE);
      }
   }

   public AdLoadedListener(StatusUpdateTask task) {
      this.task = task;
   }
}
