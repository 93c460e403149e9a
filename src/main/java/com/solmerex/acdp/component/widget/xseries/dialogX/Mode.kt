package com.solmerex.acdp.component.widget.xseries.dialogX

import android.content.DialogInterface

/** What a DialogX dialog and its content view both offer. */
interface Mode<T> {
    fun dismiss()
    fun show()
    /**
     * Returns T so calls chain, e.g. cancelable(false).addActionBarClickListener(...).
     */
    fun cancelable(enable: Boolean): T
    fun onDismissListener(onDismissListener: DialogInterface): T
    fun addActionBarClickListener(onActionBarClickListener: OnActionBarClickListener): T
}
