package prince.open.vpn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import prince.open.vpn.service.InjectorService;
import prince.open.vpn.service.OpenVPNService;

/**
 * Does the host's part under Robolectric: hands the binders of the real services to bindService
 * and passes the intents started for OpenVPNService on to it.
 */
public final class Host {
   public static OpenVPNService bindServices() {
      Application app = RuntimeEnvironment.getApplication();
      OpenVPNService vpn = Robolectric.setupService(OpenVPNService.class);
      InjectorService injector = Robolectric.setupService(InjectorService.class);
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OpenVPNService.class),
            new ComponentName(app, OpenVPNService.class), vpn.onBind(null));
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, InjectorService.class),
            new ComponentName(app, InjectorService.class), injector.onBind(null));
      return vpn;
   }

   public static void deliverStarts(OpenVPNService vpn) {
      Intent intent;
      while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
         vpn.onStartCommand(intent, 0, 1);
      }
   }

   /** Runs the main looper until the condition holds, for ten seconds at most. */
   public static void waitFor(BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 10000;
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out");
         }
         shadowOf(getMainLooper()).idle();
         Thread.sleep(10);
      }
   }
}
