package unnamed;

import android.content.Context;

/**
 * Hands the application's base context to AppContextHolder before any component runs.
 */
public class BaseContextInstaller {

    /**
     * A later call replaces whatever context was stored before.
     */
    public static void install(Context base) {
        AppContextHolder.getInstance().setContext(base);
    }
}
