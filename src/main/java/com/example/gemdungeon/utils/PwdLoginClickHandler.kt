/*
 * Handles the submit tap of the password-login dialog by validating the phone, password and
 * agreement flag, then sending a PwdLoginBean through DataRepository. On a successful response it
 * parses the data JSON into UserInfo and stores the token and user in UserManager. It then sets
 * the blacklist flag, registers RangersHelper, runs loginSuccessCallback and closes the dialog.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.context
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.bean.PwdLoginBean
import com.example.gemdungeon.databinding.DialogPwdloginBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper
import com.tiamosu.fly.integration.gson.GsonFactory
import kotlin.jvm.internal.Ref

internal class PwdLoginClickHandler(
    private val binding: DialogPwdloginBinding,
    private val isSelect: Ref.BooleanRef,
    private val owner: LifecycleOwner,
    private val loginSuccessCallback: () -> Unit,
    private val dialog: BaseFlyDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val phone = binding.loginPwdEdPhone.text.toString()
        val pwd = Md5Utils.md5Encode(binding.loginPwd.text.toString())
        // Checks stop at the first failure, and each failure only shows a toast. They require an
        // 11-character phone, then a non-empty password, then the agreement flag toggled by
        // PwdLoginCheckToggle.
        if (StringUtils.isEmpty(phone) || phone.length != 11) {
            PopTip.show("请输入正确的手机号")
        } else if (StringUtils.isEmpty(binding.loginPwd.text.toString())) {
            PopTip.show("请输入密码")
        } else if (!isSelect.element) {
            PopTip.show("请先勾选用户协议和隐私政策")
        } else {
            val bean = PwdLoginBean(
                phone, pwd, DeviceUuidFactory(owner.context).uuid.toString(),
                AppUtils.getAppInfo()?.packageName!!,
            )
            DataRepository.getInstance().pwdLogin(bean, binding.stringCallback {
                onResult {
                    // The server message is shown for every result, success or not.
                    PopTip.show(it.msg)
                    if (it.isSuccess) {
                        // A null data field, a parse exception or a null parse result all give
                        // null. return@onResult then leaves early, which skips the flag reset at
                        // the end.
                        val data = try {
                            val type = object : TypeToken<UserInfo>() {}.type
                            it.data?.let { json -> GsonFactory.gson.fromJson<UserInfo>(json, type) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: return@onResult
                        UserManager.userToken = data.token_data?.token
                        UserManager.userInfo = data
                        // Example: can_lottery 0 sets isBlacklist to true; 1 or any other value
                        // sets it to false.
                        CacheUtils.isBlacklist = data.can_lottery == 0
                        RangersHelper.register()
                        loginSuccessCallback.invoke()
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                    // Reached on failure and on a parsed success; on failure the dialog stays
                    // open.
                    DialogHelper.isShowPwdLoginDialog = false
                }
            })
        }
    }
}
