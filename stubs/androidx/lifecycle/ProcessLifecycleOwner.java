/*
 * Unlike the library, onStop fires as soon as the last activity stops, with no delay for
 * configuration changes, and no resume or pause events are sent.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lifecycle library's process lifecycle owner: observers hear onStart when the
 * first activity has started and onStop when the last one has stopped. It attaches to the
 * Application of the first observer that is a Context, as no start-up provider runs here.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
   private static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
   private final Registry registry = new Registry();

   public static ProcessLifecycleOwner get() {
      return instance;
   }

   @Override
   public Lifecycle getLifecycle() {
      return registry;
   }

   private final class Registry extends Lifecycle implements Application.ActivityLifecycleCallbacks {
      private final List<DefaultLifecycleObserver> observers = new ArrayList<>();
      private Application application;
      private int started;

      @Override
      public void addObserver(LifecycleObserver observer) {
         if (observer instanceof Context) {
            Context app = ((Context) observer).getApplicationContext();
            if (app instanceof Application && app != application) {
               application = (Application) app;
               application.registerActivityLifecycleCallbacks(this);
               observers.clear();
               started = 0;
            }
         }
         DefaultLifecycleObserver defaultObserver = (DefaultLifecycleObserver) observer;
         observers.add(defaultObserver);
         // A new observer gets only onCreate, even when the process is started, whereas the
         // library would also bring it to onStart.
         defaultObserver.onCreate(ProcessLifecycleOwner.this);
      }

      @Override
      public void removeObserver(LifecycleObserver observer) {
         observers.remove(observer);
      }

      @Override
      public State getCurrentState() {
         return started > 0 ? State.STARTED : State.CREATED;
      }

      public void onActivityPostStarted(Activity activity) {
         if (started++ == 0) {
            for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
               observer.onStart(ProcessLifecycleOwner.this);
            }
         }
      }

      public void onActivityPostStopped(Activity activity) {
         if (started > 0 && --started == 0) {
            for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
               observer.onStop(ProcessLifecycleOwner.this);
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
