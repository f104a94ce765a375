package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLifecycleObserver;
import unnamed.LifecycleHost;

/**
 * Stand-in for the lifecycle library's process lifecycle owner: observers hear onStart when the
 * first activity has started and onStop when the last one has stopped. It attaches to the
 * Application of the first observer that is a Context, as no start-up provider runs here.
 */
public final class k implements LifecycleHost {
   public static final k k = new k();
   public final Registry h = new Registry();

   public final class Registry implements Application.ActivityLifecycleCallbacks {
      private final List<AppLifecycleObserver> observers = new ArrayList<>();
      private Application application;
      private int started;

      public void a(AppLifecycleObserver observer) {
         if (observer instanceof Context) {
            Context app = ((Context) observer).getApplicationContext();
            if (app instanceof Application && app != application) {
               application = (Application) app;
               application.registerActivityLifecycleCallbacks(this);
               observers.clear();
               started = 0;
            }
         }
         observers.add(observer);
         observer.onCreate(k.this);
      }

      public void onActivityPostStarted(Activity activity) {
         if (started++ == 0) {
            for (AppLifecycleObserver observer : new ArrayList<>(observers)) {
               observer.onStart(k.this);
            }
         }
      }

      public void onActivityPostStopped(Activity activity) {
         if (started > 0 && --started == 0) {
            for (AppLifecycleObserver observer : new ArrayList<>(observers)) {
               observer.onStop(k.this);
            }
         }
      }

      public void onActivityCreated(Activity activity, Bundle state) {
      }

      public void onActivityStarted(Activity activity) {
      }

      public void onActivityResumed(Activity activity) {
      }

      public void onActivityPaused(Activity activity) {
      }

      public void onActivityStopped(Activity activity) {
      }

      public void onActivitySaveInstanceState(Activity activity, Bundle state) {
      }

      public void onActivityDestroyed(Activity activity) {
      }
   }
}
