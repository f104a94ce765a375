/*
 * Applies a VPN status string to OpenVPNClient's UI. It records the status as lastStatus, then
 * checks it against decoded markers in order, and each known state sets the progress ring's value
 * and colour. The disconnected and connected branches may show a rate dialog, at most once a
 * minute, and the connected branch also schedules a banner load. Only a status with the skip
 * marker, or the connected state, ends in a toast.
 */
package prince.open.vpn.activities;

import android.graphics.Color;

import unnamed.BannerView;
import unnamed.StringDecoder;

public final class StatusUpdateTask implements Runnable {

   public final OpenVPNClient client;
   public final String status;

   public void run() {
      client.lastStatus = status;
      String message = status;
      String skipMarker = StringDecoder.decode(-9355712897604L);
      // A status that contains this marker skips every branch and is toasted unchanged.
      if (!message.contains(skipMarker)) {
         String disconnectedMarker = StringDecoder.decode(-9458792112708L);
         if (status.contains(disconnectedMarker)) {
            client.progressView.setProgressWithAnimation(0.0F);
            client.progressView.setColor(Color.RED);
            // lastStatus was set to status at the top of run, so this tests the current status
            // against a decoded value.
            if (StringDecoder.decode(-9514626687556L).equals(client.lastStatus)) {
               if (client.isActive) {
                  long rateDialogTime = client.prefs.getLong(StringDecoder.decode(-9557576360516L), 0);
                  // 60000 ms is one minute: a stored 10,000 allows the dialog from 70,000 on, and
                  // 0 means no time is stored.
                  if(rateDialogTime==0 || (rateDialogTime!=0&&System.currentTimeMillis()>=rateDialogTime+60000)) {
                     client.showRateDialog();
                  }
               }
            }
            return;
         } else if (status.contains(StringDecoder.decode(-9617705902660L))) {
            client.progressView.setProgressWithAnimation(60.0F);
            client.progressView.setColor(Color.RED);
            return;
         } else if (status.contains(StringDecoder.decode(-9725080085060L))) {
            client.progressView.setProgressWithAnimation(60.0F);
            client.progressView.setColor(Color.RED);
            return;
         } else if (status.contains(StringDecoder.decode(-9772324725316L))) {
            client.progressView.setProgressWithAnimation(100.0F);
            client.progressView.setColor(Color.GREEN);
            return;
         } else if (status.contains(StringDecoder.decode(-9836749234756L))) {
            // While the client is inactive this state changes nothing and shows no toast.
            if (client.isActive) {
               client.progressView.setProgressWithAnimation(100.0F);
               client.progressView.setColor(Color.GREEN);
               BannerView banner = client.bannerView;
               if (banner != null) {
                  // The listener makes the banner visible once an ad loads; AdLoadRunnable posts
                  // the load itself 5 seconds later.
                  banner.setAdListener(new AdLoadedListener(this));
                  client.bannerView.postDelayed(new AdLoadRunnable(this), 5000L);
               }
               long rateDialogTime = client.prefs.getLong(StringDecoder.decode(-9879698907716L), 0);
               if(rateDialogTime==0 || (rateDialogTime!=0&&System.currentTimeMillis()>=rateDialogTime+60000)) {
                  client.showRateDialog();
               }
               // Replaces the raw status with a fixed decoded message for the toast below.
               message = StringDecoder.decode(-9939828449860L);
            } else {
               return;
            }
         } else {
            // A status that matches no marker gets no UI change.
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
