/*
 * Covers app startup and the app-open ad flow. The ads SDK manager is initialised only once per
 * process, and a loaded ad is shown on the first activity that starts. showAdIfAvailable reports
 * finishing to its listener, skips while an ad is showing, and loads again after use or failure.
 * The tests also check that SplashActivity opens OpenVPNClient after the ad, and at once when the
 * application is not an OpenVPNApplication.
 */
package prince.open.vpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.jm.apnatunnel.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prince.open.vpn.activities.OpenVPNApplication;
import prince.open.vpn.activities.OpenVPNClient;
import prince.open.vpn.activities.OpenVPNPrefs;
import prince.open.vpn.activities.SplashActivity;

import unnamed.MobileAdsManager;
import unnamed.StartupAd;
import unnamed.StartupHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashAndAdTest {
   private OpenVPNApplication app;
   private OpenVPNApplication.AppOpenAdManager ads;
   private int finished;
   /**
    * Counts how often the ad flow reports finished, so each expected call shows as one more.
    */
   private final OpenVPNApplication.OnAdFinishedListener listener = () -> finished++;

   @Before
   public void setUp() {
      // Under the plain Application config of the last test, app and ads stay null; that test uses
      // neither.
      if (RuntimeEnvironment.getApplication() instanceof OpenVPNApplication) {
         app = (OpenVPNApplication) RuntimeEnvironment.getApplication();
         ads = app.adManager;
      }
   }

   private void loadAd() {
      ads.loadAd(app);
      // Loading completes on the main looper, so the ad is only present after idling it.
      shadowOf(getMainLooper()).idle();
      assertNotNull(ads.appOpenAd);
   }

   @Test
   public void appStartInitializesTheAdsSdkOnce() {
      MobileAdsManager sdk = MobileAdsManager.getInstance();
      assertTrue(sdk.isInitialized);
      assertSame(app, StartupHelper.context);
      // Forces the mid-initialisation state, so onCreate queues a pending listener instead of
      // starting again.
      sdk.isInitialized = false;
      sdk.isInitializing = true;
      app.onCreate();
      assertEquals(1, sdk.pendingListeners.size());
      // With neither flag set, onCreate initialises and drains the pending listeners; the third
      // call finds the SDK initialised and queues nothing.
      sdk.isInitializing = false;
      app.onCreate();
      assertTrue(sdk.isInitialized);
      assertTrue(sdk.pendingListeners.isEmpty());
      app.onCreate();
      assertTrue(sdk.pendingListeners.isEmpty());
   }

   @Test
   public void processStartShowsTheAdOnTheStartedActivity() {
      loadAd();
      StartupAd loaded = ads.appOpenAd;
      Activity prefs = Robolectric.buildActivity(OpenVPNPrefs.class).setup().get();
      assertSame(prefs, app.currentActivity);
      // After the ad is shown on the started activity, the field no longer holds the loaded ad.
      assertNotSame(loaded, ads.appOpenAd);
   }

   @Test
   public void adShowsOnceLoadsOnceAndRecoversFromFailures() throws Exception {
      Activity activity = Robolectric.buildActivity(OpenVPNPrefs.class).setup().get();
      // With no ad loaded, the listener is called at once and a load starts; the load ends once
      // the looper idles.
      ads.showAdIfAvailable(activity, listener);
      assertEquals(1, finished);
      assertTrue(ads.isLoading);
      shadowOf(getMainLooper()).idle();
      assertFalse(ads.isLoading);

      // While an ad is showing, the call neither calls the listener nor uses up the loaded ad.
      ads.isShowingAd = true;
      ads.showAdIfAvailable(activity, listener);
      assertEquals(1, finished);
      assertNotNull(ads.appOpenAd);
      ads.isShowingAd = false;

      // With a finishing activity the ad is dropped and the listener called; a new load fills
      // appOpenAd again once the looper idles.
      activity.finish();
      ads.showAdIfAvailable(activity, listener);
      assertEquals(2, finished);
      assertNull(ads.appOpenAd);
      assertFalse(ads.isShowingAd);
      shadowOf(getMainLooper()).idle();
      assertNotNull(ads.appOpenAd);

      ads.appOpenAd = null;
      // A load already in progress makes loadAd return without loading.
      ads.isLoading = true;
      ads.loadAd(app);
      shadowOf(getMainLooper()).idle();
      assertNull(ads.appOpenAd);

      ads.isLoading = false;
      // getField finds only public fields, so adUnitId is public; with an empty unit id the load
      // must fail, clear isLoading and leave no ad.
      Field unitId = OpenVPNApplication.AppOpenAdManager.class.getField("adUnitId");
      unitId.setAccessible(true);
      unitId.set(ads, "");
      ads.loadAd(app);
      shadowOf(getMainLooper()).idle();
      assertFalse(ads.isLoading);
      assertNull(ads.appOpenAd);
   }

   @Test
   public void splashOpensTheClientAfterTheAd() {
      loadAd();
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
      // With an ad already loaded, create alone is enough for the timer to read Done..., the ad to
      // be used up and the splash to be finishing.
      assertEquals("Done...", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
      assertNull(ads.appOpenAd);
      assertTrue(splash.isFinishing());
      assertEquals(OpenVPNClient.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
   }

   @Test
   @Config(application = Application.class)
   public void splashOpensTheClientAtOnceWithoutTheApp() {
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
      assertTrue(splash.isFinishing());
      assertEquals(OpenVPNClient.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
   }
}
