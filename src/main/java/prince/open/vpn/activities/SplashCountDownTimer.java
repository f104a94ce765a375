/*
 * Countdown for the splash screen. On each tick it shows the seconds remaining. On finish it opens
 * OpenVPNClient, first waiting for an app open ad when the application is an OpenVPNApplication.
 */
package prince.open.vpn.activities;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

public final class SplashCountDownTimer extends CountDownTimer {
   public final TextView timerView;
   public final SplashActivity splashActivity;

   public void onFinish() {
      splashActivity.remainingSeconds = 0;
      timerView.setText("Done...");
      Application app = splashActivity.getApplication();
      if (!(app instanceof OpenVPNApplication)) {
         splashActivity.startActivity(new Intent(splashActivity, OpenVPNClient.class));
         splashActivity.finish();
         return;
      }

      OpenVPNApplication openApp = (OpenVPNApplication)app;
      // Navigation happens inside the listener, which showAdIfAvailable calls at once when no ad
      // is ready, or after the ad closes.
      openApp.adManager.showAdIfAvailable(splashActivity, new OpenVPNApplication.OnAdFinishedListener() {
         public void onFinished() {
            splashActivity.startActivity(new Intent(splashActivity, OpenVPNClient.class));
            splashActivity.finish();
         }
      });
   }


   public void onTick(long millisUntilFinished) {
      // Adds one to the whole seconds left: 2500 ms shows 3, and 999 ms shows 1.
      long seconds = millisUntilFinished / 1000L + 1L;
      splashActivity.remainingSeconds = seconds;
      String timerText = "App will be loaded in: " + splashActivity.remainingSeconds;
      this.timerView.setText(timerText);
   }

   public SplashCountDownTimer(SplashActivity splashActivity, long millisInFuture, TextView timerView) {
      // A CountDownTimer whose length is 0 ms never ticks and calls onFinish straight from start,
      // so the splash moves on right away.
      super(millisInFuture, 900000000L);
      this.splashActivity = splashActivity;
      this.timerView = timerView;
   }
}
