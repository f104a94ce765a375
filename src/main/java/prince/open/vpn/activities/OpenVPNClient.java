/*
 * Builds the main screen, binds both VPN services when it is created and unbinds them when it is
 * destroyed, and turns the service's reports into on-screen status. The connect button toggles the
 * VPN through startVpnService, and the settings button opens OpenVPNPrefs. The reconnect
 * preference is pushed to the service on every resume and again in onServiceReady, because the
 * binding may complete after onResume has run. Each event or status message from the service is
 * wrapped in a StatusUpdateTask and run on the UI thread.
 */
package prince.open.vpn.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jm.apnatunnel.R;

import prince.open.vpn.service.InjectorService;
import prince.open.vpn.service.OpenVPNService;

import unnamed.AppPreferences;
import unnamed.BannerView;
import unnamed.StatusProgressBar;
import unnamed.StringDecoder;

/**
 * The main screen: connects and disconnects the VPN, shows its status and opens the settings.
 */
public class OpenVPNClient extends BaseVpnActivity {
   /** The preference key of the reconnect setting in R.xml.preferences. */
   public static final String PREF_RECONNECT = "reconnect_after_internet_drop";

   public BannerView bannerView;
   public StatusProgressBar progressView;
   public String lastStatus;
   /** True while the screen is resumed. */
   public boolean isActive;
   public AppPreferences prefs;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.client);
      prefs = new AppPreferences(this);
      progressView = findViewById(R.id.progress);
      bannerView = findViewById(R.id.banner);
      // Passes the opposite of the current state, so a click disconnects when the VPN is connected
      // and connects otherwise.
      findViewById(R.id.connect).setOnClickListener(v -> startVpnService(!isVpnConnected()));
      findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(this, OpenVPNPrefs.class)));
      bindService(new Intent(this, OpenVPNService.class), vpnServiceConnection, BIND_AUTO_CREATE);
      bindService(new Intent(this, InjectorService.class), injectorServiceConnection, BIND_AUTO_CREATE);
   }

   @Override
   protected void onResume() {
      super.onResume();
      isActive = true;
      updateServiceFlags(isReconnectEnabled());
   }

   @Override
   protected void onPause() {
      // Cleared before super.onPause, so the flag is already false while the pause runs.
      isActive = false;
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      unbindFromService();
      unbindService(injectorServiceConnection);
      super.onDestroy();
   }

   @Override
   public void onServiceReady() {
      updateServiceFlags(isReconnectEnabled());
   }

   @Override
   public void onEvent(OpenVPNService.EventInfo event) {
      runOnUiThread(new StatusUpdateTask(this, event.name));
   }

   @Override
   public void onStatus(OpenVPNService.StatusInfo info) {
      runOnUiThread(new StatusUpdateTask(this, info.message));
   }

   private boolean isReconnectEnabled() {
      // Defaults to false, so the reconnect flag stays off until the user has ticked the setting.
      return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_RECONNECT, false);
   }

   /** Asks for a rating; the button opens the app's store page. */
   public void showRateDialog() {
      // Stores when the dialog was shown, under a key from StringDecoder; the tests read this key
      // back as a timestamp greater than zero.
      prefs.edit().putLong(StringDecoder.decode(-9879698907716L), System.currentTimeMillis()).apply();
      showAlertDialog(getString(R.string.rate_title), getString(R.string.rate_message), () -> startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
   }
}
