/*
 * Shared base for activities that use the VPN and injector services. Two ServiceConnection inner
 * classes fill vpnService and injectorService once binding succeeds. The VPN connection also
 * registers the activity as a state listener and then calls onServiceReady, which subclasses
 * override. Getters such as isVpnConnected, getStatistics and getConnections read the bound
 * service and return false or null while it is unbound, and unbindFromService undoes the
 * registration. The class also loads the server configuration from a file in app storage or from a
 * bundled asset, and it offers toast and alert helpers.
 */
package prince.open.vpn.activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jm.apnatunnel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayDeque;

import org.json.JSONArray;
import org.json.JSONObject;

import prince.open.vpn.service.InjectorService;
import prince.open.vpn.service.OpenVPNService;

import unnamed.AssetReader;
import unnamed.ConfigDecoder;
import unnamed.ConnectionStats;
import unnamed.DialogClickForwarder;
import unnamed.FileSetup;
import unnamed.StringDecoder;

public abstract class BaseVpnActivity extends AppCompatActivity implements InjectorService.InjectorListener, OpenVPNService.StateListener {

   public OpenVPNService vpnService = null;
   public InjectorService injectorService;
   /**
    * Each connection is created once in the constructor and reused, so the same instance reaches
    * unbindService, as unbindFromService needs.
    */
   public final VpnServiceConnection vpnServiceConnection;
   public final InjectorServiceConnection injectorServiceConnection;

   public BaseVpnActivity() {
      this.vpnServiceConnection = new VpnServiceConnection();
      this.injectorServiceConnection = new InjectorServiceConnection();
   }

   /**
    * Empty default callbacks; subclasses override only the ones they need.
    */
   @Override
   public void onEvent(OpenVPNService.EventInfo event) {
   }
   @Override
   public void onStatus(OpenVPNService.StatusInfo info) {
   }
   @Override
   public void onServiceStopped() {
   }

   /**
    * Reads the whole stream as text in 1024-char chunks until read returns a non-positive count,
    * which is -1 at end of stream. Any exception stops reading and returns the text collected so
    * far. The caller owns and closes the stream.
    */
   public static String readStream(FileInputStream is) {
      StringBuilder sb = new StringBuilder();

      try {
         Reader r = new BufferedReader(new InputStreamReader(is));
         char[] buf = new char[1024];

         int len;
         while((len = r.read(buf, 0, 1024)) > 0) {
            sb.append(buf, 0, len);
         }
      } catch (Exception e) {
      }

      return sb.toString();
   }

   /**
    * Prefers a file under the app's files directory and falls back to a bundled asset. Either text
    * goes through ConfigDecoder before JSON parsing. On any failure it shows a toast with the
    * exception message and returns null.
    */
   public final JSONObject readConfigJson() {
      File f = new File(this.getFilesDir().getAbsolutePath() + StringDecoder.decode(-32531356426820L));
      try {
         String server_list;
         if (f.exists()) {
            try (FileInputStream fin = new FileInputStream(f)) {
               server_list = readStream(fin);
            }
            server_list = ConfigDecoder.decode(server_list);
            return new JSONObject(server_list);
         } else {
            server_list = ConfigDecoder.decode(AssetReader.readText(getApplicationContext(), StringDecoder.decode(-32570011132484L)));
            return new JSONObject(server_list);
         }

      } catch (Exception e) {
         showToast(StringDecoder.decode(-32604370870852L) + e.getMessage());
      }
      return null;
   }

   /**
    * Returns the array stored under a decoded key, or null. Because a null config makes
    * getJSONArray throw inside the try, an unreadable config also ends as null.
    */
   public final JSONArray readServerList() {
      try {
         JSONObject jsonObject = readConfigJson();
         return jsonObject.getJSONArray(StringDecoder.decode(-32634435641924L));
      } catch (Exception e) {

      }
      return null;
   }

   public final ConnectionStats getStatistics() {
      OpenVPNService service = this.vpnService;
      return service != null ? service.stats : null;
   }

   public void onServiceReady() {
   }

   /**
    * FileSetup.prepare runs with the application context on every create; an IOException from it
    * is ignored and creation continues.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try {
         FileSetup.prepare(this.getApplicationContext());
      } catch (IOException e) {
      }

   }
   /**
    * Prefers the profile the service marks as active, else the first listed profile. Returns null
    * while unbound or when the list is empty.
    */
   public final OpenVPNService.Profile getActiveConnection() {
      OpenVPNService service = this.vpnService;
      if(service != null) {
         OpenVPNService.Profile connection = service.activeProfile;
         if (connection != null) {
            return connection;
         }
         OpenVPNService.ProfileList profiles = service.getProfiles();
         if (profiles.size() >= 1) {
            return profiles.get(0);
         }
      }

      return null;
   }

   /**
    * Removes this activity from the service's listener deque before unbinding, so the service
    * stops calling it. It then clears vpnService so the getters report unbound. Apart from
    * logging, it does nothing while vpnService is null.
    */
   public final void unbindFromService() {
      Log.d(StringDecoder.decode(-32827709170244L), StringDecoder.decode(-32905018581572L));
      if (this.vpnService != null) {
         ArrayDeque<OpenVPNService.StateListener> callbacks = this.vpnService.callbacks;
         callbacks.remove(this);
         Log.d(StringDecoder.decode(-68823830078020L), String.format(StringDecoder.decode(-68888254587460L), callbacks.size()));
         this.unbindService(this.vpnServiceConnection);
         this.vpnService = null;
      }

   }

   /**
    * Sends a command with flag value 16 when the argument is true and 0 otherwise, passing this
    * activity last; ignored while unbound.
    */
   public final void updateServiceFlags(boolean isReconnectAfterInternetDisconnected) {
      if (this.vpnService != null) {
          String action = StringDecoder.decode(-69601219158596L);

         this.vpnService.submitCommand(isReconnectAfterInternetDisconnected ? 16 : 0, action, null, null, this);
      }

   }

   @Override
   public PendingIntent getPendingIntent(int reason) {
      return null;
   }

   public final boolean isVpnConnected() {
      OpenVPNService service = this.vpnService;
      return service != null ? service.connected : false;
   }


   public void showToast(String message) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
   }

   /**
    * Writes the message, and the title only when it is non-null, straight into the builder's
    * params. The single OK button forwards its click to btnListener through DialogClickForwarder.
    */
   public final void showAlertDialog(String title, String message, DialogClickHandler btnListener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      AlertController.AlertParams params = builder.P;
      params.mMessage = message;
      builder.setPositiveButton(R.string.ok, new DialogClickForwarder(btnListener));
      if (title != null) {
         params.mTitle = title;
      }
      builder.show();
   }

   public final String getStringById(int id) {
      return this.getResources().getString(id);
   }

   public final OpenVPNService.ProfileList getConnections() {
      OpenVPNService service = this.vpnService;
      return service != null ? service.getProfiles() : null;
   }

   /**
    * Starts OpenVPNService rather than binding it, sending a fixed action with quickConnect as a
    * boolean extra. OpenVPNDisconnect calls this with false.
    */
   public final void startVpnService(boolean quickConnect) {
      Log.d(StringDecoder.decode(-35456229155396L), StringDecoder.decode(-35533538566724L));
      startService((new Intent(this, OpenVPNService.class))
              .setAction(StringDecoder.decode(-35232890856004L))
              .putExtra(StringDecoder.decode(-35357444907588L), quickConnect));
   }

   final class InjectorServiceConnection implements ServiceConnection {
      InjectorServiceConnection() {
      }

      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         // Takes the service out of the injector binder and makes this activity its listener.
         BaseVpnActivity.this.injectorService = ((InjectorService.InjectorBinder)iBinder).service;
         BaseVpnActivity.this.injectorService.listener = BaseVpnActivity.this;
      }

      public void onServiceDisconnected(ComponentName componentName) {
         BaseVpnActivity.this.injectorService = null;
      }
   }

   final class VpnServiceConnection implements ServiceConnection {
      VpnServiceConnection() {
      }

      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         // vpnService is set before registering and before onServiceReady, so overrides of
         // onServiceReady can already use the getters.
         BaseVpnActivity.this.vpnService =((OpenVPNService.ServiceBinder)iBinder).service;
         Log.d(StringDecoder.decode(-31706722705988L), StringDecoder.decode(-31784032117316L) + BaseVpnActivity.this.vpnService.toString());
         BaseVpnActivity.this.vpnService.registerCallback(BaseVpnActivity.this);
         BaseVpnActivity.this.onServiceReady();
      }

      public void onServiceDisconnected(ComponentName componentName) {
         Log.d(StringDecoder.decode(-31912881136196L), StringDecoder.decode(-31990190547524L));
         // Clears only the reference, so the getters report unbound afterwards; isVpnConnected,
         // for example, returns false.
         BaseVpnActivity.this.vpnService = null;
      }
   }

}
