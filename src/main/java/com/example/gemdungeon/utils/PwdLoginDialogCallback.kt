package com.example.gemdungeon.utils

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.databinding.DialogPwdloginBinding
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat

class PwdLoginDialogCallback(
    private val owner: LifecycleOwner,
    private val loginSuccessCallback: () -> Unit,
) : IFlyDialogCallback {

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Back press and outside taps do not dismiss it; the shown paths close it after login
        // succeeds or when switching to register.
        dialog.isCancelable = false
        val binding = DataBindingUtil.bind<DialogPwdloginBinding>(contentView)
        binding?.apply {
            //设置协议
            SpanUtils.with(loginPwdTvPrivacy)
                .append("我已阅读并同意").append("《用户协议》《隐私政策》").setForegroundColor(R.color.color_009eff.toColor())
                .setClickSpan(PwdLoginPrivacySpan(owner)).create()

            // The agreement box starts unchecked, so login is refused until the user taps it once.
            var isSelect = false//默认是否选中

            // Each tap swaps the icon to the opposite state and then flips the flag, keeping them
            // in step.
            loginPwdIvSelect.clickNoRepeat {
                if (isSelect) {
                    loginPwdIvSelect.loadImage(R.drawable.ic_cb_yellow_normal)
                } else {
                    loginPwdIvSelect.loadImage(R.drawable.ic_cb_yellow_checked)
                }
                isSelect = !isSelect
            }

            //登录
            loginPwdBtLogin.clickNoRepeat {
                val phone = loginPwdEdPhone.text.toString()
                val pwd = loginPwdEd.text.toString()
                // Only length is checked: exactly 11 characters, with no digit check.
                if (StringUtils.isEmpty(phone) || phone.length != 11) {
                    PopTip.show("请输入正确的手机号")
                    return@clickNoRepeat
                }
                // At least 6 characters, with no upper limit.
                if (StringUtils.isEmpty(pwd) || pwd.length < 6) {
                    PopTip.show("请输入正确的密码")
                    return@clickNoRepeat
                }
                // This is checked last, so phone and password errors show first.
                if (!isSelect) {
                    PopTip.show("请勾选《用户协议》与《隐私政策》")
                    return@clickNoRepeat
                }
                val loginBean = LoginBean(phone, pwd)
                val repository = DataRepository.getInstance()
                // User info is fetched only after login succeeds. The caller is notified and the
                // dialog closed only when both calls succeed. If either fails, the dialog stays
                // open.
                repository.uLogin(loginBean, stringCallback(showDialog = true) {
                    onSuccess {
                        DataRepository.getInstance().getUserInfo(stringCallback(showDialog = true) {
                            onSuccess {
                                loginSuccessCallback.invoke()
                                FlyDialogHelper.safeCloseDialog(dialog)
                            }
                        })
                    }
                })
            }

            //立即注册
            loginPwdBtRegister.clickNoRepeat {
                // Close this dialog first so the register dialog does not stack on top of it.
                FlyDialogHelper.safeCloseDialog(dialog)
                DialogHelper.registerDialog(owner)
            }
            loginEye.clickNoRepeat {
                // Not selected means the password is hidden, so this tap reveals it, and the
                // reverse.
                if (!loginEye.isSelected) {
                    loginPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    loginPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                loginEye.isSelected = !loginEye.isSelected
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end here.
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
