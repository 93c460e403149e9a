/*
 * Every method here reaches the same private "config" preferences file through getPreferences,
 * which SharePreUtils also uses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in the "config" preferences (shop_url, public_url, user_phone ...).
 */
public class SpUtils {
    private static final String FILE_NAME = "config";

    /**
     * Package-private so that SharePreUtils can share the same file.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while the new value is visible to reads at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Reads the value with the type of defaultObject; callers cast the result.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences preferences = getPreferences(context);
        // The branch follows the runtime type of defaultObject, so the default decides which typed
        // getter runs. A stored value of a different type makes that getter throw
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        // Strings and a null default end here; a default of any other type, e.g. a Double, fails
        // the String cast.
        return preferences.getString(key, (String) defaultObject);
    }
}
