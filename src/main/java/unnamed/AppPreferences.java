/*
 * Wraps the default shared preferences for reading longs and getting an editor; edits made through
 * edit() take effect only once applied or committed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default shared preferences. */
public final class AppPreferences {
   private final SharedPreferences prefs;

   public AppPreferences(Context context) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
   }

   public long getLong(String key, long defValue) {
      return prefs.getLong(key, defValue);
   }

   public SharedPreferences.Editor edit() {
      return prefs.edit();
   }
}
