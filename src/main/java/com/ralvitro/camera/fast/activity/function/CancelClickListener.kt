/*
 * Supplies one shared dialog action listener that only closes the dialog whose button was pressed.
 */
package com.ralvitro.camera.fast.activity.function

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object CancelClickListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
