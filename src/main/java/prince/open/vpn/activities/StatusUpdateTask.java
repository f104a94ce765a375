package prince.open.vpn.activities;

import unnamed.BannerView;
import unnamed.StringDecoder;

/**
 * Applies one VPN status string to the client UI: progress ring, colour, rate dialog and an
 * optional toast.
 */
public final class StatusUpdateTask implements Runnable {

   public final OpenVPNClient client;
   public final String status;

   public void run() {
      OpenVPNClient activity = client;
      // Stored before the branches, so the lastStatus comparison below sees this same status, not
      // the previous one.
      activity.lastStatus = status;
      String message = status;
      String skipMarker = StringDecoder.decode(-9355712897604L);
      // Statuses holding the skip marker bypass every UI update and go straight to the toast
      // unchanged.
      if (!message.contains(skipMarker)) {
         String disconnectedMarker = StringDecoder.decode(-9458792112708L);
         if (status.contains(disconnectedMarker)) {
            client.progressView.setProgressWithAnimation(0.0F);
            activity = client;
            // -65536 is 0xFFFF0000, opaque red; -16711936 below is 0xFF00FF00, opaque green.
            activity.progressView.setColor(-65536);
            if (StringDecoder.decode(-9514626687556L).equals(client.lastStatus)) {
               activity = client;
               if (activity.isActive) {
                  Long traterDialogTime = activity.prefs.getLong(StringDecoder.decode(-9557576360516L), 0);
                  // 60000 ms is one minute: the rate dialog opens only if no time is stored (0) or
                  // a minute has passed since the stored time.
                  if(traterDialogTime==0 || (traterDialogTime!=0&&System.currentTimeMillis()>=traterDialogTime+60000)) {
                     client.showRateDialog();
                  }
               }
            }
            return;
         } else if (status.contains(StringDecoder.decode(-9617705902660L))) {
            client.progressView.setProgressWithAnimation(60.0F);
            client.progressView.setColor(-65536);
            return;
         } else if (status.contains(StringDecoder.decode(-9725080085060L))) {
            client.progressView.setProgressWithAnimation(60.0F);
            client.progressView.setColor(-65536);
            return;
         } else if (status.contains(StringDecoder.decode(-9772324725316L))) {
            client.progressView.setProgressWithAnimation(100.0F);
            client.progressView.setColor(-16711936);
            return;
         } else if (status.contains(StringDecoder.decode(-9836749234756L))) {
            if (client.isActive) {
               client.progressView.setProgressWithAnimation(100.0F);
               client.progressView.setColor(-16711936);
               activity = client;
               BannerView banner = activity.bannerView;
               if (banner != null) {
                  banner.setAdListener(new AdLoadedListener(this));
                  // The banner load waits 5000 ms, and the listener set above reveals the banner
                  // only once the load succeeds.
                  client.bannerView.postDelayed(new AdLoadRunnable(this), 5000L);
               }
               Long traterDialogTime = client.prefs.getLong(StringDecoder.decode(-9879698907716L), 0);
               if(traterDialogTime==0 || (traterDialogTime!=0&&System.currentTimeMillis()>=traterDialogTime+60000)) {
                  client.showRateDialog();
               }
               // Only this branch replaces the message and falls through to the toast; every other
               // branch, including unknown statuses, returns without one.
               message = StringDecoder.decode(-9939828449860L);
            } else {
               return;
            }
         } else {
            return;
         }
      }
      client.showToast(message);
   }

   public StatusUpdateTask(OpenVPNClient client, String status) {
      this.client = client;
      this.status = status;
   }
}
