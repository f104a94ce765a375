/*
 * Loads a banner ad on the client activity. StatusUpdateTask posts it with a five-second delay,
 * and it does nothing if by then the banner is gone or the activity is finishing.
 */
package prince.open.vpn.activities;

import unnamed.AdLoadRequest;
import unnamed.BannerView;

public final class AdLoadRunnable implements Runnable {
   public final  StatusUpdateTask task;

   public void run() {
      OpenVPNClient activity = task.client;
      if (activity.bannerView != null && !activity.isFinishing()) {
         BannerView banner = activity.bannerView;
         AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
         banner.load(new AdLoadRequest(builder));
      }
   }


   public AdLoadRunnable(StatusUpdateTask task) {
      this.task = task;
   }

}
