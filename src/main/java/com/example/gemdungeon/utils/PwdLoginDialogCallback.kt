/*
 * Sets up the password-login dialog: it binds the layout, builds a clickable agreement line, and
 * wires the checkbox, login, register, password-visibility and forgot-password controls through
 * clickNoRepeat. One Ref.BooleanRef is shared by the checkbox toggle and the login handler, so the
 * login click reads the current agreement state. The user cannot dismiss the dialog; register
 * closes it before opening the register dialog, and the dialog and loginSuccessCallback are handed
 * to PwdLoginClickHandler.
 */
package com.example.gemdungeon.utils

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.SpanUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogPwdloginBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat
import kotlin.jvm.internal.Ref

class PwdLoginDialogCallback(
    private val owner: LifecycleOwner,
    private val loginSuccessCallback: () -> Unit,
) : IFlyDialogCallback {

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        dialog.isCancelable = false
        val binding = DataBindingUtil.bind<DialogPwdloginBinding>(contentView)
        // If the bind returns null, no listener is attached.
        binding?.apply {
            //设置协议
            SpanUtils.with(loginPwdTvPrivacy)
                .append("我已阅读并同意").append("《用户协议》《隐私政策》").setForegroundColor(R.color.color_009eff.toColor())
                .setClickSpan(PrivacySpan(owner)).create()

            // A new BooleanRef starts false, so the agreement begins unchecked.
            val isSelect = Ref.BooleanRef()//默认是否选中

            loginPwdIvSelect.clickNoRepeat { PwdLoginCheckToggle(isSelect, this@apply).invoke(it) }

            //登录
            loginPwdBtLogin.clickNoRepeat { PwdLoginClickHandler(this@apply, isSelect, owner, loginSuccessCallback, dialog).invoke(it) }

            //立即注册
            loginPwdBtRegister.clickNoRepeat {
                FlyDialogHelper.safeCloseDialog(dialog)
                DialogHelper.registerDialog(owner)
            }
            loginEye.clickNoRepeat {
                // isSelected false means the text is hidden; the tap shows it, then flips the
                // flag.
                if (!loginEye.isSelected) {
                    loginPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    loginPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                loginEye.isSelected = !loginEye.isSelected
                // Keeps the cursor at the end of the text after the transformation swap.
                loginPwd.setSelection(loginPwd.length()) //光标移动到文字尾
            }

            //忘记密码
            loginForget.clickNoRepeat {
                DialogHelper.modifyLoginPwd(owner)
            }
        }
    }

    override fun bindLayout() = R.layout.dialog_pwdlogin

    override fun bindTheme() = com.game.nyjtone.R.style.CommonDialogStyle
}
