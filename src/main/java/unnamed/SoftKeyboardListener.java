package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a screen when the soft keyboard opens or closes, judged by how much the visible part of
 * the window shrinks (more than 200 px means the keyboard is up).
 */
public class SoftKeyboardListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void setListener(Activity activity, OnKeyboardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        // An array so the lambda can update the baseline height.
        int[] visibleHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int height = frame.height();
            // The first layout only records the baseline and reports nothing.
            if (visibleHeight[0] == 0) {
                visibleHeight[0] = height;
            } else if (visibleHeight[0] - height > 200) {
                listener.onKeyboardShown(visibleHeight[0] - height);
                visibleHeight[0] = height;
            } else if (height - visibleHeight[0] > 200) {
                listener.onKeyboardHidden(height - visibleHeight[0]);
                visibleHeight[0] = height;
            }
        });
    }
}
