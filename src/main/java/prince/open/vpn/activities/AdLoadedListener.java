package prince.open.vpn.activities;

import unnamed.BannerAdListener;

public final class AdLoadedListener extends BannerAdListener {
   public final  StatusUpdateTask task;

   /**
    * Shows the banner only after an ad has loaded, and not while the activity is finishing; 0 is
    * View.VISIBLE.
    */
   public void onAdLoaded() {
      OpenVPNClient activity = task.client;
      if (activity.bannerView != null && !activity.isFinishing()) {
         activity = task.client;
         activity.bannerView.setVisibility(0);
      }
   }

   public AdLoadedListener(StatusUpdateTask task) {
      this.task = task;
   }
}
