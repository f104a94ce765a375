/*
 * initializeOnCurrentThread copies and clears the listener queue while holding listenerLock, then
 * calls each listener outside the lock, so a listener can take that lock without blocking.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbrb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ads SDK's singleton: initializing marks it initialized and tells each queued
 * listener once.
 */
public final class MobileAdsManager {
   private static final MobileAdsManager instance = new MobileAdsManager();
   public final Object listenerLock = new Object();
   public final Object settingLock = new Object();
   public boolean isInitializing;
   public boolean isInitialized;
   public final List<InitCompleteListener> pendingListeners = new ArrayList<>();
   public SettingManager settingManager;

   public static MobileAdsManager getInstance() {
      return instance;
   }

   public boolean getStatus() {
      return isInitialized;
   }

   public void ensureSettingManager(Context context) {
      if (settingManager == null) {
         settingManager = new SettingManager();
      }
   }

   public void initializeOnCurrentThread(Context context) {
      List<InitCompleteListener> listeners;
      synchronized (listenerLock) {
         isInitializing = false;
         isInitialized = true;
         listeners = new ArrayList<>(pendingListeners);
         pendingListeners.clear();
      }
      for (InitCompleteListener listener : listeners) {
         listener.onInitComplete();
      }
   }

   public static final class SettingManager {
      public InitStatusListener statusListener;

      public void zzs(InitStatusListener listener) throws RemoteException {
         statusListener = listener;
      }

      public void zzo(zzbrb adapterCreator) throws RemoteException {
      }
   }
}
