/*
 * Builds its view in code: the content view fills the space above an optional bar of buttons, and
 * the window is sized and placed when the dialog starts. Subclasses set the protected fields
 * before the view is created. A button click reports DialogInterface.BUTTON_NEGATIVE or
 * BUTTON_POSITIVE to onButtonClick and then dismisses the dialog.
 */
package com.selreren.order.util.dialogX

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import unnamed.dp

/**
 * A dialog of a content view over a bar of up to two buttons (cancel, confirm), at the given
 * gravity and dialogWidth() wide.
 */
open class DialogX : DialogFragment() {
    protected var contentView: View? = null
    protected var cancelText: String? = null
    protected var confirmText: String? = null
    protected var gravity = Gravity.CENTER
    protected var onButtonClick: ((which: Int) -> Unit)? = null

    /** The width of the dialog: 85% of the screen's. */
    fun dialogWidth(): Int = (resources.displayMetrics.widthPixels * 0.85f).toInt()

    /** The height the dialog takes beside its content: the button bar. */
    fun extraHeight(): Int = if (cancelText == null && confirmText == null) 0 else BAR_HEIGHT.dp()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        // extraHeight is positive only when at least one button text is set, so the bar is added
        // only then.
        if (extraHeight() > 0) {
            val bar = LinearLayout(requireContext())
            cancelText?.let { bar.addView(button(it, DialogInterface.BUTTON_NEGATIVE)) }
            confirmText?.let { bar.addView(button(it, DialogInterface.BUTTON_POSITIVE)) }
            root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extraHeight()))
        }
        return root
    }

    private fun button(text: String, which: Int): TextView {
        val button = TextView(requireContext())
        button.text = text
        button.gravity = Gravity.CENTER
        // A width of 0 with a weight of 1 makes one button fill the bar and two buttons share it
        // equally.
        button.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        button.setOnClickListener {
            onButtonClick?.invoke(which)
            dismiss()
        }
        return button
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(gravity)
            // The width is fixed at 85% of the screen and the height wraps the content; a screen
            // 1080 px wide gives 918 px.
            it.setLayout(dialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private const val BAR_HEIGHT = 48
    }
}
