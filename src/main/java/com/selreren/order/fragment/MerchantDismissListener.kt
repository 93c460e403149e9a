/*
 * Dialog action listener whose dismiss click closes the given dialog, while cancel does nothing.
 */
package com.selreren.order.fragment

import unnamed.BottomDialogBuilder
import unnamed.OnDialogActionListener

/**
 *
 * 点击后关闭弹窗
 *
 */

class MerchantDismissListener : OnDialogActionListener {
    override fun onDismissClick(dialog: BottomDialogBuilder) {
        dialog.dismiss()
    }

    override fun onCancel() {

    }
}
