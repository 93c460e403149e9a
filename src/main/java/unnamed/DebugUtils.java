package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app runs as a debuggable build.
 */
public class DebugUtils {

    public static boolean isDebug() {
        Context context = AppContextHolder.getInstance().getContext();
        // With no context yet this returns false, so early calls report a non-debug build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
