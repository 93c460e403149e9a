package unnamed;

import android.content.Context;

/**
 * Holds the application's context for code that has none at hand; BaseContextInstaller fills it.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        // Null until BaseContextInstaller.install has run.
        return context;
    }

    /**
     * Package-private, so only classes in this package can replace it.
     */
    void setContext(Context context) {
        this.context = context;
    }
}
