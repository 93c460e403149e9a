package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; showMessage and showToast are the same call under the names some screens use.
 */
public class ToastUtils {

    /**
     * Always the short duration; the context may be the application's, as the sign-up screen
     * passes.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
