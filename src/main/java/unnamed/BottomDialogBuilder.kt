/*
 * Builds a DialogX dialog fragment in a fluent chain: newInstance stores the FragmentManager, the
 * setters record content, style, buttons and listeners, and show adds the fragment under a
 * generated tag. The content view gets this builder through setBuilder, so it can change
 * cancelability, the dismiss target and the button listeners after it is attached. Each button
 * click goes to every registered action-bar listener first, and a positive click then also runs
 * the confirm listener. A dismiss is passed on to whatever DialogInterface was registered.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selreren.order.util.dialogX.DialogX
import com.solmerex.acdp.component.widget.xseries.dialogX.DialogXBuilder
import com.solmerex.acdp.component.widget.xseries.dialogX.DialogXCustomViewBase
import com.solmerex.acdp.component.widget.xseries.dialogX.OnActionBarClickListener

/**
 * Builds and shows a DialogX dialog around a DialogXCustomViewBase:
 * newInstance(fm, context).setContentView(view).setStyle(style).setButtons(…).show(gravity).
 */
class BottomDialogBuilder : DialogX(), DialogXBuilder {

    companion object {
        @JvmStatic
        fun newInstance(fragmentManager: FragmentManager, context: Context): BottomDialogBuilder {
            val builder = BottomDialogBuilder()
            // fragmentManager is lateinit, so a builder made without newInstance fails on show.
            builder.fragmentManager = fragmentManager
            return builder
        }
    }

    private lateinit var fragmentManager: FragmentManager
    private val actionBarClickListeners = ArrayList<OnActionBarClickListener>()
    private var confirmListener: (() -> Unit)? = null
    private var dismissWith: DialogInterface? = null

    init {
        // Listeners run in the order they were added, and confirmListener runs after all of them,
        // only for BUTTON_POSITIVE.
        onButtonClick = { which ->
            actionBarClickListeners.forEach { it.onActionBarClick(which) }
            if (which == DialogInterface.BUTTON_POSITIVE) confirmListener?.invoke()
        }
    }

    fun setContentView(view: DialogXCustomViewBase<*>): BottomDialogBuilder {
        // The view receives this object both as the dialog and as the builder it can call back
        // into.
        view.setBuilder(this, this)
        contentView = view
        return this
    }

    /** A theme resource for the dialog; a negative style keeps the plain dialog without title. */
    fun setStyle(style: Int): BottomDialogBuilder {
        // DialogFragment treats theme 0 as its default theme, so 0 and negative styles both give
        // the untitled dialog with the default look; a positive resource id is used as the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, if (style > 0) style else 0)
        return this
    }

    /** The button bar: a button shows when its flag is set. */
    fun setButtons(cancel: String, confirm: String, showCancel: Boolean, showConfirm: Boolean): BottomDialogBuilder {
        // A button that is not wanted gets null for its text.
        cancelText = if (showCancel) cancel else null
        confirmText = if (showConfirm) confirm else null
        return this
    }

    fun setOnConfirmListener(listener: () -> Unit): BottomDialogBuilder {
        confirmListener = listener
        return this
    }

    /** Shows the dialog at this gravity; returns its fragment tag. */
    fun show(gravity: Int): String {
        this.gravity = gravity
        // The tag comes from this instance's identity hash, so the caller can look the fragment up
        // later with findFragmentByTag.
        val tag = "dialogX" + System.identityHashCode(this)
        show(fragmentManager, tag)
        return tag
    }

    override fun show() {
        // Reuses the gravity from the last show(gravity), or the dialog's own default if none was
        // given.
        show(gravity)
    }

    override fun cancelable(enable: Boolean): DialogXBuilder {
        isCancelable = enable
        return this
    }

    override fun onDismissListener(onDismissListener: DialogInterface): DialogXBuilder {
        // Stored and closed in onDismiss, so dismissing this dialog also closes the dialog that
        // was registered.
        dismissWith = onDismissListener
        return this
    }

    override fun addActionBarClickListener(onActionBarClickListener: OnActionBarClickListener): DialogXBuilder {
        actionBarClickListeners.add(onActionBarClickListener)
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismiss handling.
        dismissWith?.dismiss()
    }
}
