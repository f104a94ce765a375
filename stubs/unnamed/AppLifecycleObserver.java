package unnamed;

/** Stand-in for the lifecycle library's DefaultLifecycleObserver. */
public interface AppLifecycleObserver {
   void onCreate(LifecycleHost owner);
   void onStart(LifecycleHost owner);
   void onResume(LifecycleHost owner);
   void onPause(LifecycleHost owner);
   void onStop(LifecycleHost owner);
   void onDestroy(LifecycleHost owner);
}
