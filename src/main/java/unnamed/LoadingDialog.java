/*
 * A titleless dialog inflated from dialog_loading whose only changing part is one text view;
 * setMessage replaces that text, and the caller shows and dismisses the dialog itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.selreren.orderproject.R;

/**
 * A small dialog that shows one message; a touch outside closes it.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, because a window feature can no
        // longer be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(true);
        messageView = findViewById(R.id.loading_message_tv);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
