/*
 * Button listener for the open-table notice dialog, where only the dismiss click closes the dialog
 * and the positive and negative clicks do nothing.
 */
package com.selreren.order.fragment

import android.content.DialogInterface
import unnamed.MessageDialog

/**
 *
 * 开台提示弹窗，点击后关闭弹窗
 *
 */
class OpenTableDialogListener : MessageDialog.OnButtonClickListener {
    override fun onDismissClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
    override fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {

    }
    override fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {

    }
}
