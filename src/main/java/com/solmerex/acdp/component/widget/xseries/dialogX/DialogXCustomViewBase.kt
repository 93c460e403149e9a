/*
 * Base class for custom views shown inside a DialogX dialog. A DialogXBuilder passes itself and
 * the dialog to setBuilder, which inflates the subclass's layout into this LinearLayout and keeps
 * the binding. When the view is attached to a window, init runs so the subclass can fill that
 * binding. show, dismiss and the chained setters forward to the builder and return this.
 * setBuilder must run before attachment and before any of these calls, because the lateinit fields
 * throw if they are read while unset.
 */
package com.solmerex.acdp.component.widget.xseries.dialogX

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.selreren.order.util.dialogX.DialogX

abstract class DialogXCustomViewBase <B: ViewDataBinding>(context: Context?): LinearLayout(context), Mode<DialogXCustomViewBase<B>> {
    protected lateinit var binding: B
    private lateinit var builder: DialogXBuilder
    protected lateinit var dialogX: DialogX

    abstract fun getLayoutId(): Int
    open fun onBuilt() {

    }

    override fun dismiss() {
        builder.dismiss()
    }

    override fun addActionBarClickListener(onActionBarClickListener: OnActionBarClickListener): DialogXCustomViewBase<B> {
        builder.addActionBarClickListener(onActionBarClickListener)
        return this
    }

    override fun cancelable(enable: Boolean): DialogXCustomViewBase<B> {
        builder.cancelable(enable)
        return this
    }

    override fun onDismissListener(onDismissListener: DialogInterface): DialogXCustomViewBase<B> {
        builder.onDismissListener(onDismissListener)
        return this
    }

    internal fun setBuilder(builder: DialogXBuilder, dialogX: DialogX) {
        this.builder=builder
        this.dialogX=dialogX
        val inflater: LayoutInflater = this@DialogXCustomViewBase.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), this, true)
    }


    /**
     * Runs on every attach, so init runs again if the view is removed and added back.
     */
    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBundles()
        init()
    }

    /**
     * Each of the three modes passes the specs unchanged to LinearLayout's measuring.
     */
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val expectSpeHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        when (mode) {
            MeasureSpec.UNSPECIFIED -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            MeasureSpec.AT_MOST ->
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            MeasureSpec.EXACTLY -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    abstract fun init()

    private fun initBundles() {

    }

    override fun show() {
        builder.show()
    }

}
