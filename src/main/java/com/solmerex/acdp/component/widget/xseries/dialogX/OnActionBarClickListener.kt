package com.solmerex.acdp.component.widget.xseries.dialogX

/** Told which button of a DialogX dialog's button bar was clicked (DialogInterface.BUTTON_*). */
fun interface OnActionBarClickListener {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onActionBarClick(which: Int)
}
