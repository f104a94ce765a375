/*
 * Runs OpenVPNClient against the real OpenVPNService, with a loopback ServerSocket acting as the
 * remote of a profile written to a.ovpn. Clicks on the connect button start intents that
 * Host.deliverStarts hands to the service. Before writing bytes, closing the peer socket or
 * changing flags, each test waits on the main looper for the tunnel to connect. The tests cover
 * binding and unbinding, status, progress, the toast and rate dialog, reconnecting on a drop only
 * with flag 16, an unreachable remote, a paused screen, the base activity's accessors, the
 * disconnect screen and the reconnect preference.
 */
package prince.open.vpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StringDecoder.decode;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;

import com.jm.apnatunnel.R;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prince.open.vpn.activities.OpenVPNClient;
import prince.open.vpn.activities.OpenVPNDisconnect;
import prince.open.vpn.activities.OpenVPNPrefs;
import prince.open.vpn.activities.StatusUpdateTask;
import prince.open.vpn.service.OpenVPNService;

@RunWith(RobolectricTestRunner.class)
public class VpnClientTest {
   /**
    * Port 0 picks a free port with a backlog of 5, bound to the loopback address only.
    */
   private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
   private OpenVPNService vpn;
   private ActivityController<OpenVPNClient> controller;
   private OpenVPNClient client;
   private final List<String> events = new ArrayList<>();

   public VpnClientTest() throws Exception {
      // A ten-second accept timeout makes a tunnel that never dials fail the test instead of
      // hanging it.
      server.setSoTimeout(10000);
   }

   @Before
   public void setUp() throws Exception {
      vpn = Host.bindServices();
      // Rewritten before each test with the current port of the server socket.
      writeProfile(server.getLocalPort());
   }

   @After
   public void tearDown() throws Exception {
      server.close();
   }

   private void writeProfile(int port) throws Exception {
      try (FileWriter out = new FileWriter(new File(vpn.getFilesDir(), "a.ovpn"))) {
         out.write("client\nremote 127.0.0.1 " + port + "\n");
      }
   }

   private void startClient() {
      controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
      client = controller.get();
      // Idles so the bindings complete and the client registers itself before the test adds its
      // own listener after it.
      shadowOf(getMainLooper()).idle();
      // Collects event names so a test can wait for one, such as the reconnect event.
      vpn.registerCallback(new OpenVPNService.StateListener() {
         public void onEvent(OpenVPNService.EventInfo event) {
            events.add(event.name);
         }

         public void onStatus(OpenVPNService.StatusInfo info) {
         }

         public void onServiceStopped() {
         }

         public PendingIntent getPendingIntent(int reason) {
            return null;
         }
      });
   }

   private Socket connect() throws Exception {
      // The click only asks for a start; deliverStarts runs it on the service, which then opens
      // the tunnel that the server accepts.
      client.findViewById(R.id.connect).performClick();
      Host.deliverStarts(vpn);
      Socket peer = server.accept();
      // accept returns once the socket is connected, but connected is set by a posted handler
      // task, so the looper must be idled until that task runs.
      Host.waitFor(() -> vpn.connected);
      return peer;
   }

   @Test
   public void clientBindsServicesOpensSettingsAndUnbinds() {
      startClient();
      assertSame(vpn, client.vpnService);
      // Once its bindings complete, the client has registered as a state listener and as the
      // injector's listener.
      assertTrue(vpn.callbacks.contains(client));
      assertSame(client, client.injectorService.listener);
      client.findViewById(R.id.settings).performClick();
      assertEquals(OpenVPNPrefs.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
      // Destroying the screen unbinds it, which removes the client from the callbacks and clears
      // its service reference.
      controller.pause().stop().destroy();
      assertFalse(vpn.callbacks.contains(client));
      assertNull(client.vpnService);
   }

   @Test
   public void connectShowsStatusCountsBytesAndDisconnects() throws Exception {
      startClient();
      Socket peer = connect();
      peer.getOutputStream().write(new byte[5]);
      // Bytes are counted as the tunnel receives them, so the test waits until all five have
      // arrived.
      Host.waitFor(() -> vpn.stats.bytesReceived == 5);
      assertSame(vpn.stats, client.getStatistics());
      assertEquals(decode(-9836749234756L), client.lastStatus);
      assertEquals(100, client.progressView.getProgress());
      assertEquals(decode(-9939828449860L), ShadowToast.getTextOfLatestToast());
      AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(rate.isShowing());
      // The rate dialog has stored its show time under the decoded key.
      assertTrue(client.prefs.getLong(decode(-9879698907716L), 0) > 0);
      rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      assertEquals(Intent.ACTION_VIEW, shadowOf(client).getNextStartedActivity().getAction());
      assertEquals(View.GONE, client.bannerView.getVisibility());
      // The banner is gone at first and visible after five seconds of looper time.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
      assertEquals(View.VISIBLE, client.bannerView.getVisibility());

      // A second click, with the VPN connected, disconnects.
      client.findViewById(R.id.connect).performClick();
      Host.deliverStarts(vpn);
      assertFalse(client.isVpnConnected());
      assertEquals(decode(-9458792112708L), client.lastStatus);
      assertEquals(0, client.progressView.getProgress());
      peer.close();
   }

   @Test
   public void droppedLinkReconnectsOnlyWithFlag16() throws Exception {
      startClient();
      // Sets flag 16 before connecting; the peer is closed right after the connect, which drops
      // the link.
      client.updateServiceFlags(true);
      connect().close();
      Host.waitFor(() -> events.contains(decode(-9725080085060L)));
      // The reconnect reopens the same profile, so the server accepts a second socket.
      Socket again = server.accept();
      Host.waitFor(() -> vpn.connected);

      // With the flag cleared first, the next drop ends with the drop status and the closing event
      // instead of a reconnect.
      client.updateServiceFlags(false);
      again.close();
      Host.waitFor(() -> decode(-9458792112708L).equals(client.lastStatus));
      assertEquals(0, client.progressView.getProgress());
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(decode(-9355712897604L)));
   }

   @Test
   public void unreachableRemoteReportsTheError() throws Exception {
      // With the port closed, the dial fails before connecting, so no reconnect is tried and the
      // drop reason is shown.
      server.close();
      startClient();
      client.findViewById(R.id.connect).performClick();
      Host.deliverStarts(vpn);
      Host.waitFor(() -> decode(-9458792112708L).equals(client.lastStatus));
      assertFalse(vpn.connected);
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(decode(-9355712897604L)));
   }

   @Test
   public void connectedStatusIsIgnoredWhilePausedAndRateDialogWaitsAMinute() {
      startClient();
      // While the screen is paused, the connected status changes neither the progress nor the
      // toasts.
      controller.pause();
      new StatusUpdateTask(client, decode(-9836749234756L)).run();
      assertEquals(0, client.progressView.getProgress());
      assertNull(ShadowToast.getTextOfLatestToast());
      controller.resume();
      // A show time of now keeps the rate dialog from appearing, since it waits a minute after the
      // last one.
      client.prefs.edit().putLong(decode(-9879698907716L), System.currentTimeMillis()).apply();
      new StatusUpdateTask(client, decode(-9836749234756L)).run();
      assertEquals(100, client.progressView.getProgress());
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      // An unknown status leaves the progress where it was.
      new StatusUpdateTask(client, "unknown").run();
      assertEquals(100, client.progressView.getProgress());
   }

   @Test
   public void baseActivityCalls() {
      startClient();
      // Before any connect, the active connection is reported as profile a.
      assertEquals("a", client.getActiveConnection().name);
      assertEquals(server.getLocalPort(), client.getConnections().get(0).port);
      // a.ovpn plus one other stored profile.
      assertEquals(2, client.getConnections().size());
      vpn.activeProfile = client.getConnections().get(1);
      assertSame(vpn.activeProfile, client.getActiveConnection());
      assertEquals("OK", client.getStringById(R.string.ok));
      boolean[] clicked = new boolean[1];
      client.showAlertDialog(null, "message", () -> clicked[0] = true);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      assertTrue(clicked[0]);
      controller.pause().stop().destroy();
      // After destroy the accessors have no service and return null.
      assertNull(client.getActiveConnection());
      assertNull(client.getConnections());
      assertNull(client.getStatistics());
   }

   @Test
   public void disconnectScreenStopsTheVpnAndFinishes() throws Exception {
      startClient();
      Socket peer = connect();
      OpenVPNDisconnect screen = Robolectric.buildActivity(OpenVPNDisconnect.class).setup().get();
      // The disconnect screen starts the service with a stop intent; delivering that intent closes
      // the tunnel, and the screen finishes.
      Host.deliverStarts(vpn);
      assertTrue(screen.isFinishing());
      assertFalse(vpn.connected);
      assertEquals(decode(-9458792112708L), client.lastStatus);
      peer.close();
   }

   @Test
   public void reconnectSettingReachesTheService() {
      // Ticking the setting stores true under PREF_RECONNECT; the client pushes it on resume,
      // which sets the service's flags to 16.
      OpenVPNPrefs prefs = Robolectric.buildActivity(OpenVPNPrefs.class).setup().get();
      ((CheckBoxPreference) prefs.findPreference(OpenVPNClient.PREF_RECONNECT)).setChecked(true);
      startClient();
      assertEquals(16, vpn.flags);
   }
}
