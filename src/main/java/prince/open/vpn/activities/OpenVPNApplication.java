/*
 * Application class that ties app open ads to the app's lifecycle. onCreate registers for activity
 * callbacks, sets the static context and prefs, starts the ads SDK once, observes the process
 * lifecycle and creates AppOpenAdManager. onActivityStarted keeps currentActivity current, and
 * each process onStart asks the manager to show a ready ad over it. The manager holds the loaded
 * ad and the loading and showing flags, and it records the load time in prefs. It reloads only
 * when no time is stored or an hour has passed.
 */
package prince.open.vpn.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.ads.zzbep;
import com.google.android.gms.internal.ads.zzbgi;
import com.google.android.gms.internal.ads.zzbrb;
import com.jm.apnatunnel.R;

import unnamed.AdExecutors;
import unnamed.AdLoadFailure;
import unnamed.AdLoadRequest;
import unnamed.AdsClientSettings;
import unnamed.AdsLogger;
import unnamed.AppPreferences;
import unnamed.BackgroundInitTask;
import unnamed.DeferredInitTask;
import unnamed.InitStatusListener;
import unnamed.MobileAdsManager;
import unnamed.StartupAd;
import unnamed.StartupHelper;
import unnamed.StringDecoder;

public class OpenVPNApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

   public AppOpenAdManager adManager;
   public Activity currentActivity;
   public static Context appContext;
   public AppPreferences prefs;

   public interface OnAdFinishedListener {
      void onFinished();
   }

   /**
    * Inner class that loads and shows app open ads.
    */
   public final class AppOpenAdManager {

      /**
       * Read when the manager is constructed, so appContext must already be set; onCreate assigns
       * it first.
       */
      public final String adUnitId = appContext.getString(R.string.admob_appopen_id);
      /**
       * Holds at most one ad: loadAd refuses while one is stored or loading, and
       * FullScreenCallback clears it after the ad is dismissed or fails to show.
       */
      public StartupAd appOpenAd = null;
      public boolean isLoading = false;
      public boolean isShowingAd = false;

      public AppOpenAdManager() {
      }

      /**
       * Load an ad.
       *
       * @param context the context of the activity that loads the ad
       */
      public final void loadAd(Context context){

         // Do not load ad if there is an unused ad or one is already loading.
         if (isLoading || (appOpenAd != null)) {
            return;
         }

         // Set before the asynchronous load so that repeated calls return early; both load
         // callbacks clear it.
         isLoading = true;
         AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
         AdLoadRequest request = new AdLoadRequest(builder);
         StartupAd.load(
            context, adUnitId, request,
            new StartupAd.LoadCallback() {
               @Override
               public void onAdLoaded(StartupAd ad) {
                  appOpenAd = ad;
                  isLoading = false;

                  // Stores the load time in milliseconds. showAdIfAvailable and FullScreenCallback
                  // check whether now has reached a stored time plus one hour before reloading.
                  SharedPreferences.Editor edit = outerApp().prefs.edit();
                  String appOpeningTime = StringDecoder.decode(-1044951179844L);
                  long fetchTime = System.currentTimeMillis();
                  edit.putLong(appOpeningTime, fetchTime).apply();
               }

               @Override
               public void onAdFailedToLoad(AdLoadFailure loadAdError) {
                  isLoading = false;
               }
            });
      }

      /**
       * Shows the ad if one isn't already showing.
       *
       * @param activity the activity that shows the app open ad
       */
      public final void showAdIfAvailable(final Activity activity, OnAdFinishedListener listener) {
         // If the app open ad is already showing, do not show the ad again.
         if (isShowingAd) {
            return;
         }
         // If the app open ad is not available yet, invoke the callback, then load a new one if the last load is over an hour old.
         if (appOpenAd == null) {
            // The listener runs at once, so a caller such as the splash timer goes on without
            // waiting. For example, with a stored 1,000,000 and now at 3,000,000, now is below
            // 4,600,000, so no load starts.
            listener.onFinished();
            Long appOpeningTime = outerApp().prefs.getLong(StringDecoder.decode(-1199570002500L), 0);
            if((appOpeningTime==0) || ((appOpeningTime!=0)&&(System.currentTimeMillis() >= (appOpeningTime + 3600000)))) {
               loadAd(activity);
            }
            return;
         }

         // The callback resets the flags and notifies the listener when the ad closes or fails.
         // isShowingAd is set before show, so a second call in the meantime returns early.
         appOpenAd.setFullScreenContentCallback(new FullScreenCallback(activity, this, listener));
         isShowingAd = true;
         appOpenAd.show(activity);
      }

      final OpenVPNApplication outerApp() {return OpenVPNApplication.this; }
   }

   @Override
   public void onStart(LifecycleOwner owner) {
      // ProcessLifecycleOwner calls this when the process comes to the foreground. The ad appears
      // over the last activity recorded by onActivityStarted, and nothing waits for it to finish.
      adManager.showAdIfAvailable(currentActivity, new NoOpFinishedListener());
   }
   @Override
   public void onCreate(LifecycleOwner owner) {
   }
   @Override
   public void onResume(LifecycleOwner owner) {
   }
   @Override
   public void onPause(LifecycleOwner owner) {
   }
   @Override
   public void onStop(LifecycleOwner owner) {
   }
   @Override
   public void onDestroy(LifecycleOwner owner) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      // While an ad is showing, a newly started activity does not replace currentActivity.
      if (!adManager.isShowingAd) {
         currentActivity = activity;
      }
   }

   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   public void onActivityPaused(Activity activity) {
   }

   public void onActivityResumed(Activity activity) {
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityStopped(Activity activity) {
   }
   public void onActivityDestroyed(Activity activity) {
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Registered first so that activity starts are tracked from the very first activity.
      this.registerActivityLifecycleCallbacks(this);

      appContext = getApplicationContext();
      prefs = new AppPreferences(this);

      // Starts the ads SDK unless it is already initializing or initialized.
      NoOpAdCallback initListener = new NoOpAdCallback();
      MobileAdsManager adsManager = MobileAdsManager.getInstance();
      boolean startInit = false;
      // Under listenerLock, a call made while initialization is under way only queues its
      // listener. If initialization never started, this call claims it and queues its listener; if
      // it already finished, the call only queries the status. Only the claiming call runs the
      // block below.
      synchronized (adsManager.listenerLock) {
         if (adsManager.isInitializing) {
            adsManager.pendingListeners.add(initListener);
         } else if (!adsManager.isInitialized) {
            adsManager.isInitializing = true;
            adsManager.pendingListeners.add(initListener);
            startInit = true;
         } else {
            adsManager.getStatus();
         }
      }
      if (startInit) {
         synchronized (adsManager.settingLock) {
            // Sets up the settings manager; a RemoteException is logged and initialization still
            // goes on.
            try {
               adsManager.ensureSettingManager(this);
               adsManager.settingManager.zzs(new InitStatusListener(adsManager));
               adsManager.settingManager.zzo(new zzbrb());
            } catch (RemoteException e) {
               AdsLogger.error("MobileAdsSettingManager initialization failed", e);
            }
            zzbep.zza(this);
            // The flags choose where initialization runs: on a background executor, on a deferred
            // executor, or on the current thread.
            if ((Boolean) zzbgi.zza.zze() && (Boolean) AdsClientSettings.instance.flags.zza(zzbep.zzlf)) {
               AdsLogger.debug("Initializing on bg thread");
               AdExecutors.background.execute(new BackgroundInitTask(adsManager, this));
            } else if ((Boolean) zzbgi.zzb.zze() && (Boolean) AdsClientSettings.instance.flags.zza(zzbep.zzlf)) {
               AdExecutors.deferred.execute(new DeferredInitTask(adsManager, this));
            } else {
               AdsLogger.debug("Initializing on calling thread");
               adsManager.initializeOnCurrentThread(this);
            }
         }
      }

      // Process lifecycle events from here drive onStart above.
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

      // Built after appContext and prefs exist, because the manager reads both.
      adManager = new AppOpenAdManager();
      StartupHelper.init(getApplicationContext());
   }
}
