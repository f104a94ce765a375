/*
 * Activity that starts the VPN service with quickConnect false and finishes at once without
 * setting a layout.
 */
package prince.open.vpn.activities;

import android.os.Bundle;
import android.util.Log;

public class OpenVPNDisconnect extends BaseVpnActivity {
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.d("OpenVPNDisconnect", "disconnect");
      this.startVpnService(false);
      this.finish();
   }
}
