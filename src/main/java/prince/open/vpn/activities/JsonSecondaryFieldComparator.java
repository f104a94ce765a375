/*
 * Orders JSON objects lexicographically by the string value of the field named by its own decoded
 * constants. A JSONException during lookup leaves that side at its default value, and the
 * comparison continues.
 */
package prince.open.vpn.activities;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsonSecondaryFieldComparator implements Comparator<JSONObject> {
    public int compare(JSONObject first, JSONObject second) {
        String firstValue = new String();
        String secondValue = new String();

        try {
            firstValue = (String) first.get(StringDecoder.decode(-6963416113732L));
            secondValue = (String) second.get(StringDecoder.decode(-7014955721284L));
        } catch (JSONException e) {
        }

        return firstValue.compareTo(secondValue);
    }
}
