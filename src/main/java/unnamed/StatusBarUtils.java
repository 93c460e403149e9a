/*
 * All colour paths end in setColor, which darkens the colour and sets it on the window. The two
 * setStatusBarColor overloads are aliases, and the shorter one passes alpha 0 so the colour stays
 * as given.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. statusBarAlpha (0-255) darkens the colour: 0 keeps it as it is, 255
 * makes it black.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor only takes effect when the window draws system bar backgrounds
        // and the translucent status flag is off, hence this pair of flag changes before each
        // colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * Lets the content draw under a transparent status bar, as on a full-screen splash.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets the content run under the status bar, and LAYOUT_STABLE keeps the
        // insets the same as the bars show and hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // keep is the share of each channel left. For alpha 51 it is 0.8, so a red of 200 becomes
        // 200 * 0.8 + 0.5 = 160.5, truncated to 160; the + 0.5 rounds to the nearest whole value.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        // The colour's own alpha is kept; only red, green and blue are scaled.
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
