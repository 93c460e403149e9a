package unnamed;

/**
 * The app's one keeper of shared screen state (the order detail screen holds it).
 */
public class AppManager {
    private static AppManager instance;

    public static AppManager getInstance() {
        // Created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }
}
