/*
 * Shows a titled message in an AlertDialog with up to three buttons and routes their clicks to one
 * listener. create makes a holder for a context, and show builds and opens a new dialog each time
 * it is called. A button is added only when its text is non-null.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A message dialog with up to three buttons (a button shows when its text is given); its clicks go
 * to the OnButtonClickListener.
 */
class CommonDialog private constructor(private val context: Context) {

    interface OnButtonClickListener {
        fun onPositiveClick(dialogInterface: DialogInterface, which: Int)
        fun onNegativeClick(dialogInterface: DialogInterface, which: Int)
        fun onNeutralClick(dialogInterface: DialogInterface, which: Int)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): CommonDialog = CommonDialog(context)
    }

    /**
     * Read when a button is tapped, not when the dialog is built, so a listener set after show
     * still gets the clicks.
     */
    private var listener: OnButtonClickListener? = null

    fun show(
        title: String,
        message: String,
        cancelText: String? = null,
        neutralText: String? = null,
        confirmText: String? = null,
        cancelable: Boolean = true
    ): CommonDialog {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
        // AlertDialog closes itself after any of these button clicks, once the listener returns.
        confirmText?.let { builder.setPositiveButton(it) { dialog, which -> listener?.onPositiveClick(dialog, which) } }
        cancelText?.let { builder.setNegativeButton(it) { dialog, which -> listener?.onNegativeClick(dialog, which) } }
        neutralText?.let { builder.setNeutralButton(it) { dialog, which -> listener?.onNeutralClick(dialog, which) } }
        // Builder.show creates the dialog and displays it in one step.
        builder.show()
        return this
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener): CommonDialog {
        this.listener = listener
        return this
    }
}
