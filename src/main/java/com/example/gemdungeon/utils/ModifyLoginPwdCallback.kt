/*
 * Supplies the layout, theme and view setup for a dialog where the login password is changed with
 * a phone number and a verification code. initView binds the layout, fills the phone field from
 * UserManager's stored user info, and wires three buttons: send-code, submit, and a show/hide
 * toggle for the new password. Submit checks the inputs locally, then sends a ModifyPwdBean
 * through DataRepository. ModifyPwdCallbackSetup handles the response and is given modifySuccess
 * and the dialog.
 */
package com.example.gemdungeon.utils

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.context
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ModifyPwdBean
import com.example.gemdungeon.databinding.DialogModifypwdBinding
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat

class ModifyLoginPwdCallback(
    private val owner: LifecycleOwner,
    private val modifySuccess: () -> Unit
) :
    IFlyDialogCallback {
    override fun bindLayout(): Int {
        return R.layout.dialog_modifypwd
    }

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Returns null if contentView was not inflated from a data-binding layout; in that case
        // nothing below is wired.
        val binding = DataBindingUtil.bind<DialogModifypwdBinding>(contentView)
        if (null != binding) {
            // Stores this dialog's send-code button in DialogHelper's shared field so code outside
            // this dialog can reach it.
            DialogHelper.mLoginBtCode = binding.loginBtCode
            // The phone field is only editable when no logged-in user name is known
            binding.modifyEdPhone.isFocusable = UserManager.userInfo?.username.isNullOrEmpty()
            binding.modifyEdPhone.setText(UserManager.userInfo?.username)
            val codeClick = SendCodeClickListener(binding)
            binding.loginBtCode.clickNoRepeat { codeClick(it) }
            binding.modifyBtPwd.clickNoRepeat {
                val phone = binding.modifyEdPhone.text?.toString()
                // The emptiness check below reads the raw field text, not this hashed value.
                val pwd = Md5Utils.md5Encode(binding.modifyNewpwd.text?.toString())
                val code = binding.modifyEdCode.text?.toString()
                // Checks run in order and stop at the first failure, which only shows a toast. The
                // phone must be exactly 11 characters, so 10 or 12 fails. The new password must be
                // non-empty, and the code must be exactly 6 characters.
                if (StringUtils.isEmpty(phone) || phone!!.length != 11) {
                    PopTip.show("请输入正确的手机号")
                } else if (StringUtils.isEmpty(binding.modifyNewpwd.text?.toString())) {
                    PopTip.show("请输入新密码")
                } else if (StringUtils.isEmpty(code) || code!!.length != 6) {
                    PopTip.show("请输入正确的验证码")
                } else {
                    // Argument order is phone, code, hashed password, package name, device UUID.
                    // PwdLoginBean takes its arguments in a different order, so match each
                    // constructor when editing.
                    val bean = ModifyPwdBean(
                        phone,
                        code,
                        pwd,
                        AppUtils.getAppInfo()?.packageName!!,
                        DeviceUuidFactory(owner.context).uuid.toString()
                    )
                    DataRepository.getInstance()
                        .modifyPwd(
                            bean,
                            binding.stringCallback(
                                ModifyPwdCallbackSetup(
                                    modifySuccess, dialog
                                )
                            )
                        )
                }
            }
            binding.modifyEye.clickNoRepeat {
                // An unselected eye means the password is currently masked, so a tap reveals it.
                // The selected flag is flipped afterwards to record the new state.
                if (!binding.modifyEye.isSelected) {
                    binding.modifyNewpwd.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    binding.modifyNewpwd.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                binding.modifyEye.isSelected = !binding.modifyEye.isSelected
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                binding.modifyNewpwd.setSelection(binding.modifyNewpwd.length())
            }

        }
    }


}
