/*
 * Lets a user set a new password for the account named by the phone and code passed in the
 * launching Intent. initParameters stores those two extras, and the eye icons show or hide each
 * password field by flipping its selected state. The modify button checks both fields, hashes the
 * password with MD5 and sends it with the app package name and device UUID through DataRepository.
 * On success it waits briefly, then restarts MainActivity as a fresh task.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ModifyPwdBean
import com.example.gemdungeon.databinding.ActivityForgetPwdBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat

/**
 * 文件说明:修改密碼頁面
 */
class ForgetPwdActivity : BaseActivity() {
    private val dataBinding by lazyDataBinding<ActivityForgetPwdBinding>()
    /**
     * Phone and code become the empty string when the extra is absent, and are sent in the request
     * unchanged.
     */
    private var phone = ""
    private var code = ""


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(layoutId = R.layout.activity_forget_pwd)
    }

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        phone = intent.getStringExtra("phone") ?: ""
        code = intent.getStringExtra("code") ?: ""
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        fillStatus(dataBinding.top)
    }

    override fun initEvent() {
        super.initEvent()
        dataBinding.ivBack.clickNoRepeat {
            finish()
        }

        //显示密码
        dataBinding.ivEye.clickNoRepeat {
            // An unselected icon means the field is masked, so this click reveals it; the selected
            // flag is flipped after, and so records the new state.
            if (!dataBinding.ivEye.isSelected) {
                dataBinding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                dataBinding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            dataBinding.ivEye.isSelected = !dataBinding.ivEye.isSelected
            // Keeps the cursor at the end of the text after the transformation changes.
            dataBinding.etPwd.setSelection(dataBinding.etPwd.length())
        }

        // Same toggle for the confirmation field, with its own selected state, so each field
        // toggles on its own.
        dataBinding.ivEyeAgain.clickNoRepeat {
            if (!dataBinding.ivEyeAgain.isSelected) {
                dataBinding.etPwdAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                dataBinding.etPwdAgain.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            dataBinding.ivEyeAgain.isSelected = !dataBinding.ivEyeAgain.isSelected
            dataBinding.etPwdAgain.setSelection(dataBinding.etPwdAgain.length())
        }

        //確定修改
        dataBinding.btnModify.clickNoRepeat {
            val newPwd = dataBinding.etPwd.text.toString()
            val newPwdAgain = dataBinding.etPwdAgain.text.toString()
            // Checks run in order; the first failure shows a tip and returns, so no request is
            // sent.
            if (StringUtils.isEmpty(newPwd)) {
                PopTip.show("请输入密码")
                return@clickNoRepeat
            }
            if (StringUtils.isEmpty(newPwdAgain)) {
                PopTip.show("请再次输入密码")
                return@clickNoRepeat
            }
            if (!TextUtils.equals(newPwd, newPwdAgain)) {
                PopTip.show("两次输入密码不一致")
                return@clickNoRepeat
            }

            val deviceUuidFactory = DeviceUuidFactory(this@ForgetPwdActivity)
            // The two non-null assertions throw if the MD5 helper or the app info lookup returns
            // null.
            val bean = ModifyPwdBean(
                phone, code,
                Md5Utils.md5Encode(newPwd)!!,
                AppUtils.getAppInfo()?.packageName!!,
                deviceUuidFactory.uuid.toString()
            )
            DataRepository.getInstance().modifyPwd(bean, stringCallback {
                onResult {
                    PopTip.show(it.msg)

                    // The reply message is shown either way; a code of 200 or that exact message
                    // text alone counts as success.
                    if (it.code == 200 || TextUtils.equals(it.msg, "重置密码成功")) {
                        // Navigation runs 150 ms later, after the tip is shown.
                        handler.postDelayed({
                            val intent = Intent(this@ForgetPwdActivity, MainActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK removes the current task's
                            // activities, so MainActivity starts alone and Back cannot return to
                            // this screen.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }, 150)
                    }
                }
            })


        }
    }


    override fun doBusiness() {
    }

}
