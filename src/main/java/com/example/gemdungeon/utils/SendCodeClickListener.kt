/*
 * Handles a tap on the send-code button by validating the phone number, requesting a reset code
 * and starting DialogHelper's countdown.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.databinding.DialogModifypwdBinding
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip

class SendCodeClickListener(private val binding: DialogModifypwdBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        val phoneNum = binding.modifyEdPhone.text?.toString()
        // Null, empty or any length other than 11, such as a 10-digit entry, shows a tip and
        // stops. The emptiness check runs first, so the !! only sees a non-null string.
        if (StringUtils.isEmpty(phoneNum) || phoneNum!!.length != 11) {
            PopTip.show("请输入正确的手机号")
            return
        }
        val codeBean = CodeBean(phoneNum, "resetpwd")
        DataRepository.getInstance().getCode(codeBean,
            binding.stringCallback {
                onResult { result ->
                    LogUtils.dTag("wfx",codeBean,result)
                }
            })
        // The button is disabled and the countdown posted at once, without waiting for the
        // request, whose result is only logged.
        binding.loginBtCode.isEnabled = false
        DialogHelper.mHandler.post(DialogHelper.mRunnable)
    }
}
