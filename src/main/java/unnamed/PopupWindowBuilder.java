/*
 * Collects a content view and a focusable flag through chained setters, then build makes a
 * PopupWindow sized to wrap its content. focusable is false unless it is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds a PopupWindow that wraps its content.
 */
public class PopupWindowBuilder {
    private View contentView;
    private boolean focusable;

    public PopupWindowBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public PopupWindowBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public PopupWindow build() {
        return new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
    }
}
