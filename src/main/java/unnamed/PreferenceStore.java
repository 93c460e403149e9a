/*
 * Wraps one private SharedPreferences file that holds string values. getInstance and open both
 * make a new wrapper on each call, over the preferences the Context returns for that name. Writes
 * use apply, so they return before the file is written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file, e.g. "selreren.xml" which holds the login's "authorization".
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    public static PreferenceStore open(Context context, String name) {
        return getInstance(context, name);
    }

    /**
     * "" when the key is not stored.
     */
    public String getString(String key) {
        // A missing key and a stored empty string both read as "".
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
