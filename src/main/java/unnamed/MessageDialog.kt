/*
 * Wraps AlertDialog.Builder in a chained helper: create makes an instance,
 * setOnButtonClickListener stores the callback, and showMessage builds and shows a dialog whose
 * buttons call that callback. Each button is added only when its text is non-null. The listener is
 * read when a button is clicked, so it can still be set after showMessage returns. Each
 * showMessage call builds and shows a new dialog.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A message dialog with up to three buttons (positive, negative, dismiss: each shows when its text
 * is given); its clicks go to the OnButtonClickListener.
 */
class MessageDialog private constructor(private val context: Context) {

    interface OnButtonClickListener {
        fun onPositiveClick(dialogInterface: DialogInterface, which: Int)
        fun onNegativeClick(dialogInterface: DialogInterface, which: Int)
        fun onDismissClick(dialogInterface: DialogInterface, which: Int)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): MessageDialog = MessageDialog(context)
    }

    /**
     * Null until it is set; a click with no listener set does nothing.
     */
    private var listener: OnButtonClickListener? = null

    fun showMessage(
        title: String,
        message: String,
        positiveText: String?,
        negativeText: String?,
        dismissText: String?,
        cancelable: Boolean
    ): MessageDialog {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
        positiveText?.let { builder.setPositiveButton(it) { dialog, which -> listener?.onPositiveClick(dialog, which) } }
        negativeText?.let { builder.setNegativeButton(it) { dialog, which -> listener?.onNegativeClick(dialog, which) } }
        // The dismiss button is the builder's neutral button, so it sits apart from the positive
        // and negative pair.
        dismissText?.let { builder.setNeutralButton(it) { dialog, which -> listener?.onDismissClick(dialog, which) } }
        builder.show()
        return this
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener): MessageDialog {
        this.listener = listener
        return this
    }
}
