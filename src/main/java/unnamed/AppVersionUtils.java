package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the device-registration call reports it and the update check
 * compares it.
 */
public class AppVersionUtils {

    /**
     * "" when the package manager does not know the app.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
