package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the same "config" preferences as SpUtils, for callers that hold an instance.
 */
public class SharePreUtils {
    private final SharedPreferences preferences;

    public SharePreUtils(Context context) {
        preferences = SpUtils.getPreferences(context);
    }

    public String getString(String key) {
        // null when the key is absent, unlike PreferenceStore.getString, which returns "".
        return preferences.getString(key, null);
    }
}
