/*
 * Handles the reply to a password-reset request by showing the server message as a tip, then on
 * success calling modifySuccess before closing the dialog.
 */
package com.example.gemdungeon.utils

import android.text.TextUtils
import com.tornebex.common.ext.StringRequestCallback
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper

class ModifyPwdCallbackSetup(
    private val modifySuccess: () -> Unit,
    private val dialog: BaseFlyDialogFragment
) : (StringRequestCallback) -> Unit {
    override fun invoke(stringCallback: StringRequestCallback) {
        stringCallback.onResult {
            PopTip.show(it.msg)
            // Success means code 200 or this exact message; any other reply leaves the dialog
            // open.
            if (it.code == 200 || TextUtils.equals(it.msg, "重置密码成功")) {
                modifySuccess.invoke()
                FlyDialogHelper.safeCloseDialog(dialog)
            }
        }
    }
}
