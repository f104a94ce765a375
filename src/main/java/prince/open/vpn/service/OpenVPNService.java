/*
 * Manages one VPN tunnel at a time for the profiles read from *.ovpn files in the app's files dir,
 * and reports connection changes to the registered StateListeners. A start intent with the decoded
 * action either connects or disconnects; a connect uses the active profile, or else the first
 * stored one. Each opened tunnel gets its own Link, whose callbacks post to the main handler and
 * act only while their tunnel is still the current one, so reports from a closed tunnel are
 * dropped. If a tunnel drops after it had connected, the same profile is reopened when
 * FLAG_RECONNECT is set. Otherwise listeners get the drop reason as a status, then a closing
 * event.
 */
package prince.open.vpn.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ConnectionStats;
import unnamed.StringDecoder;
import unnamed.VpnTunnel;

/**
 * Keeps the VPN connection of the stored profiles and tells its listeners, on the main thread,
 * what happens to it.
 */
public class OpenVPNService extends Service {
   /** Reconnect when the link drops. */
   public static final int FLAG_RECONNECT = 16;

   public final ConnectionStats stats = new ConnectionStats();
   /**
    * Every send loops over a copy, so a listener may change the deque during its callback without
    * breaking the loop.
    */
   public final ArrayDeque<StateListener> callbacks = new ArrayDeque<>();
   public Profile activeProfile;
   public boolean connected;
   public int flags;
   /**
    * Link compares its own tunnel against this field to tell whether it is still the current one.
    */
   private VpnTunnel tunnel;
   private final Handler handler = new Handler(Looper.getMainLooper());

   public interface StateListener {
      void onEvent(EventInfo event);

      void onStatus(StatusInfo info);

      void onServiceStopped();

      PendingIntent getPendingIntent(int reason);
   }

   public static final class EventInfo {
      public final String name;

      public EventInfo(String name) {
         this.name = name;
      }
   }

   public static final class StatusInfo {
      public final String message;

      public StatusInfo(String message) {
         this.message = message;
      }
   }

   /** A stored *.ovpn profile and its remote. */
   public static final class Profile {
      public final String name;
      public final String host;
      public final int port;

      public Profile(String name, String host, int port) {
         this.name = name;
         this.host = host;
         this.port = port;
      }
   }

   public static final class ProfileList extends ArrayList<Profile> {
   }

   public static final class ServiceBinder extends Binder {
      public final OpenVPNService service;

      public ServiceBinder(OpenVPNService service) {
         this.service = service;
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return new ServiceBinder(this);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent != null && StringDecoder.decode(-35232890856004L).equals(intent.getAction())) {
         // A true extra means connect; a false or missing extra means disconnect.
         if (intent.getBooleanExtra(StringDecoder.decode(-35357444907588L), false)) {
            Profile profile = activeProfile;
            if (profile == null) {
               ProfileList profiles = getProfiles();
               // With no active profile, the first profile in file order is used; with none
               // stored, nothing happens.
               profile = profiles.isEmpty() ? null : profiles.get(0);
            }
            if (profile != null) {
               connect(profile);
            }
         } else {
            disconnect();
         }
      }
      // Not sticky: after the system kills the service, it is not restarted with a null intent.
      return START_NOT_STICKY;
   }

   @Override
   public void onDestroy() {
      disconnect();
      for (StateListener listener : new ArrayList<>(callbacks)) {
         listener.onServiceStopped();
      }
      super.onDestroy();
   }

   public void registerCallback(StateListener listener) {
      callbacks.add(listener);
   }

   /** The flags action sets the connection flags; see FLAG_RECONNECT. */
   public void submitCommand(int flags, String action, String argument, Object extras, StateListener caller) {
      if (StringDecoder.decode(-69601219158596L).equals(action)) {
         // Any other action is ignored; flags are replaced, not merged, so passing 0 clears
         // FLAG_RECONNECT.
         this.flags = flags;
      }
   }

   /** The *.ovpn profiles in the files dir, by name; a profile names its remote as "remote HOST PORT". */
   public ProfileList getProfiles() {
      ProfileList profiles = new ProfileList();
      File[] files = getFilesDir().listFiles();
      if (files == null) {
         return profiles;
      }
      // Sorting by path keeps the profile order stable, and with it the default profile: a.ovpn
      // comes before b.ovpn.
      Arrays.sort(files);
      for (File file : files) {
         String name = file.getName();
         if (!name.endsWith(".ovpn")) {
            continue;
         }
         try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
               String[] parts = line.trim().split("\\s+");
               if (parts.length >= 2 && parts[0].equals("remote")) {
                  // Only the first remote line of a file counts, and a missing port defaults to
                  // 1194: "remote h" gives port 1194, and "remote h 443 udp" gives 443.
                  int port = parts.length > 2 ? Integer.parseInt(parts[2]) : 1194;
                  // Cuts the five characters of ".ovpn", so a.ovpn becomes profile a.
                  profiles.add(new Profile(name.substring(0, name.length() - 5), parts[1], port));
                  break;
               }
            }
         } catch (IOException | NumberFormatException e) {
         }
      }
      return profiles;
   }

   private void connect(Profile profile) {
      // Closes any current tunnel first, so at most one is open; the old Link then goes stale and
      // its later callbacks are ignored.
      closeTunnel();
      activeProfile = profile;
      sendEvent(StringDecoder.decode(-9617705902660L));
      open(profile);
   }

   private void open(Profile profile) {
      Link link = new Link();
      // Link callbacks are posted to the main handler, so when open runs on that thread they run
      // after this assignment has set link.tunnel.
      tunnel = link.tunnel = new VpnTunnel(profile.host, profile.port, link);
   }

   /** Brings the tunnel's reports to the main thread, while that tunnel is still the open one. */
   private final class Link implements VpnTunnel.Listener {
      VpnTunnel tunnel;

      public void onConnected() {
         handler.post(() -> {
            if (tunnel == OpenVPNService.this.tunnel) {
               connected = true;
               sendEvent(StringDecoder.decode(-9836749234756L));
            }
         });
      }

      public void onReceived(int bytes) {
         // Counted directly, without a post and without the staleness check; stats is never reset,
         // so totals add up across connections.
         stats.bytesReceived += bytes;
      }

      public void onDropped(String reason) {
         handler.post(() -> {
            if (tunnel != OpenVPNService.this.tunnel) {
               return;
            }
            // Read before closeTunnel, which resets connected to false.
            boolean wasConnected = connected;
            closeTunnel();
            // A tunnel that never connected, such as one to an unreachable remote, is not retried
            // even with the flag set.
            if (wasConnected && (flags & FLAG_RECONNECT) != 0) {
               sendEvent(StringDecoder.decode(-9725080085060L));
               open(activeProfile);
            } else {
               sendStatus(StringDecoder.decode(-9355712897604L) + reason);
               sendEvent(StringDecoder.decode(-9458792112708L));
            }
         });
      }
   }

   public void disconnect() {
      // Sends the closing event only when a tunnel was open, so a second disconnect stays silent.
      if (closeTunnel()) {
         sendEvent(StringDecoder.decode(-9458792112708L));
      }
   }

   /**
    * Clears the field before calling close, so any Link callback fired by the close already sees
    * itself as stale; the return value tells whether a tunnel was open.
    */
   private boolean closeTunnel() {
      VpnTunnel open = tunnel;
      tunnel = null;
      connected = false;
      if (open != null) {
         open.close();
      }
      return open != null;
   }

   private void sendEvent(String name) {
      for (StateListener listener : new ArrayList<>(callbacks)) {
         listener.onEvent(new EventInfo(name));
      }
   }

   private void sendStatus(String message) {
      for (StateListener listener : new ArrayList<>(callbacks)) {
         listener.onStatus(new StatusInfo(message));
      }
   }
}
