/*
 * Builds its settings screen from the R.xml.preferences resource when the activity is created; it
 * does nothing else.
 */
package prince.open.vpn.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jm.apnatunnel.R;

public class OpenVPNPrefs extends PreferenceActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.preferences);
    }
}
