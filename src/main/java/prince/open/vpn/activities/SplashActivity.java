/*
 * Shows the splash layout and starts a SplashCountDownTimer that writes into the timer text view.
 * The timer, not this activity, opens OpenVPNClient and finishes the splash.
 */
package prince.open.vpn.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jm.apnatunnel.R;

public class SplashActivity extends AppCompatActivity {
   public long remainingSeconds;

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.bd_splash);
      TextView timerTextView = this.findViewById(R.id.timer);
      SplashCountDownTimer timer = new SplashCountDownTimer(this, 0L, timerTextView);
      timer.start();
   }

   public void onBackPressed() {
      super.onBackPressed();
   }


}
