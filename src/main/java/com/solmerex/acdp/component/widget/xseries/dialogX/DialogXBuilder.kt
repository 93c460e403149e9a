package com.solmerex.acdp.component.widget.xseries.dialogX

/** The dialog that shows a DialogXCustomViewBase. */
interface DialogXBuilder : Mode<DialogXBuilder>
