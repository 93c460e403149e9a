package unnamed

import android.app.AlertDialog
import android.content.Context
import com.selreren.commonlibrary.R

/**
 * Dialogs shared by the screens.
 */
class DialogUtils {
    companion object {
        /** A tip with one confirm button; onConfirm runs when it is pressed. */
        fun showTipDialog(context: Context, title: String, message: String, onConfirm: Runnable) {
            // There is no cancel button, but back or an outside touch still closes the dialog, and
            // onConfirm does not run then.
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure) { _, _ -> onConfirm.run() }
                .show()
        }
    }
}
