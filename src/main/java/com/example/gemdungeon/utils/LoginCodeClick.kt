/*
 * Click handler that checks the phone field, asks DataRepository for a code tagged "mobilelogin",
 * logs the reply, disables the code button and posts DialogHelper's shared runnable.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.databinding.DialogLoginBinding
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip

class LoginCodeClick(private val binding: DialogLoginBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        val phone = binding.loginEdPhone.text?.toString()
        // Null or empty text, or any length other than 11 (for example 10 digits), shows a tip and
        // returns before any request is sent.
        if (StringUtils.isEmpty(phone) || (phone?.length ?: 0) != 11) {
            PopTip.show("请输入正确的手机号")
            return
        }
        val codeBean = CodeBean(phone ?: "", "mobilelogin")
        DataRepository.getInstance().getCode(codeBean, binding.stringCallback {
            onResult {
                LogUtils.dTag("wfx", codeBean, it)
            }
        })
        // The button is disabled as soon as the request is sent, not when the reply arrives.
        binding.loginBtCode.isEnabled = false
        DialogHelper.mHandler.post(DialogHelper.mRunnable)
    }
}
