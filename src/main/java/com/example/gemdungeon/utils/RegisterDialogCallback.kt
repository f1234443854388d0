/*
 * Runs the phone login dialog, which cannot be dismissed by the user. It validates the phone
 * number, code and agreement checkbox, then sends the phone, hashed password, code, package name
 * and device id to the repository. On a successful, parsable reply, it stores the token and user
 * info, clears the shared login-dialog flags, runs the success callback, closes the dialog and
 * clears the shared handler's queue. WeChat authorization and password visibility toggling are
 * handled by separate click handlers.
 */
package com.example.gemdungeon.utils

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.getContext
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.databinding.DialogLoginBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.integration.gson.GsonFactory
import kotlin.jvm.internal.Ref

class RegisterDialogCallback(
    private val owner: LifecycleOwner,
    private val loginSuccessCallback: () -> Unit,
) : IFlyDialogCallback {

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_login
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Back press and outside touches cannot close the dialog; the shown code closes it only
        // after a successful login.
        dialog.setCancelable(false)
        val binding = DataBindingUtil.bind<DialogLoginBinding>(contentView) ?: return
        val privacySpan = RegisterPrivacySpan(owner)

        // Both bracketed titles share one color and one click span, because these settings apply
        // to the text appended last.
        SpanUtils.with(binding.loginTvPrivacy)
            .append("我已阅读并同意")
            .append("《用户协议》《隐私政策》")
            .setForegroundColor(toColor(R.color.color_009eff))
            .setClickSpan(privacySpan)
            .create()

        // Holds the agreement state shared by the checkbox handler and the login handler. It
        // starts false, so login is refused until LoginSelectClick sets it to true.
        val isSelect = Ref.BooleanRef()
        binding.loginIvSelect.clickNoRepeat { LoginSelectClick(isSelect, binding).invoke(it) }

        // The send-code button is kept in a DialogHelper field, where code outside this dialog can
        // reach it.
        DialogHelper.mLoginBtCode = binding.loginBtCode
        binding.loginBtCode.clickNoRepeat { LoginCodeClick(binding).invoke(it) }

        binding.loginBtLogin.clickNoRepeat {
            val phone: String = binding.loginEdPhone.text.toString()
            val code: String = binding.loginEdCode.text.toString()
            // The password is hashed before any check and is never validated itself, so an empty
            // password is still hashed and sent.
            val encryptPwd: String = Md5Utils.md5Encode(binding.loginyPwd.text.toString())

            // Checks run in order and the first failure shows a tip and aborts. For example, the
            // 10-character phone "1380013800" is rejected before the code is looked at. Only
            // length is tested, so 11 letters pass the phone check.
            when {
                StringUtils.isEmpty(phone) || phone.length != 11 -> {
                    PopTip.show("请输入正确的手机号")
                    return@clickNoRepeat
                }
                StringUtils.isEmpty(code) || code.length != 6 -> {
                    PopTip.show("请输入正确的验证码")
                    return@clickNoRepeat
                }
                !isSelect.element -> {
                    PopTip.show("请先勾选用户协议和隐私政策")
                    return@clickNoRepeat
                }
            }

            val deviceUuidFactory = DeviceUuidFactory(owner.getContext())
            val loginBean = LoginBean(
                mobile = phone,
                password = encryptPwd,
                captcha = code,
                gamekey = AppUtils.getAppInfo()?.packageName!!,
                device_id = deviceUuidFactory.uuid.toString(),
            )

            DataRepository.getInstance().login(
                loginBean,
                binding.stringCallback {
                    onResult {
                        // The server message is shown whether or not the login succeeded.
                        PopTip.show(it.msg)
                        if (it.isSuccess) {
                            val data = it.data
                            // 解析失败时按未登录处理
                            val parsed: UserInfo? = if (data != null) {
                                try {
                                    GsonFactory.gson.fromJson<UserInfo>(
                                        data,
                                        object : TypeToken<UserInfo>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                null
                            }
                            parsed?.let { userInfo ->
                                UserManager.userToken = userInfo.token_data?.token
                                UserManager.userInfo = userInfo

                                RangersHelper.register()
                                DialogHelper.isShowLoginDialog = false
                                DialogHelper.isShowPwdLoginDialog = false

                                // 登录成功后需要执行的操作
                                loginSuccessCallback.invoke()

                                FlyDialogHelper.safeCloseDialog(dialog)
                                // Passing null removes every pending callback and message on this
                                // shared handler, not only those posted by this dialog.
                                DialogHelper.mHandler.removeCallbacksAndMessages(null)
                            }
                        }
                    }
                }
            )
        }

        // 微信登录
        binding.loginWx.clickNoRepeat {
            // A new API instance is created and registered on every tap, and the authorization
            // request is sent with the userinfo scope. This handler does nothing with the result.
            val api = WXAPIFactory.createWXAPI(owner.getContext(), Config.wxAppId, true)
            api.registerApp(Config.wxAppId)
            api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "wx_login" })
        }

        binding.loginEye.clickNoRepeat {
            // The eye's selected state means the password is visible, so the transformation is
            // chosen from the old state before it is flipped.
            if (!binding.loginEye.isSelected) {
                binding.loginyPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.loginyPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            binding.loginEye.isSelected = !binding.loginEye.isSelected
            // Moves the cursor back to the end of the text after the transformation method
            // changes.
            binding.loginyPwd.setSelection(binding.loginyPwd.length())
        }
    }
}
