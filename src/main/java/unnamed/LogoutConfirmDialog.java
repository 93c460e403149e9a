/*
 * An alert that asks before logging out. The cancel button only dismisses it, while the confirm
 * button hands control to the caller's onConfirm.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.selreren.orderproject.R;

/**
 * Asks before logging out; onConfirm runs only when the user confirms.
 */
public class LogoutConfirmDialog extends AlertDialog {

    public LogoutConfirmDialog(Context context, Runnable onConfirm) {
        super(context);
        setTitle(R.string.logout_title);
        setMessage(context.getString(R.string.logout_message));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
        // onConfirm runs inside the click callback on the main thread, so long work there holds up
        // the UI.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.logout), (dialog, which) -> onConfirm.run());
    }
}
