/*
 * Collects a phone number and a password typed twice, checks them, and opens CodeActivity with the
 * phone and password. initEvent wires the clear, show-password and agreement toggles and the
 * submit button. The submit path runs startGetCode, which validates the fields and then calls
 * jumpToCode. The fragment's own isPrivacySelect flag is shared by the agreement toggles and the
 * validation step.
 */
package com.example.gemdungeon.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.state.ResultState
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentRegisterBinding
import com.example.gemdungeon.ui.activity.CodeActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.ui.viewmodel.RegisterViewModel
import com.example.gemdungeon.utils.DialogHelper
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.ext.viewModel
import com.tiamosu.fly.integration.ViewModelProviderFactory

class RegisterFragment : BaseFragment() {

    /**
     * Data Binding
     */
    private val dataBinding by lazyDataBinding<FragmentRegisterBinding> {}


    /**
     * ViewModel
     */
    private val viewModel: RegisterViewModel by lazy {
        // Lazy runs this block once, so the resultState observer below is registered only on the
        // first access to viewModel.
        val owner = this@RegisterFragment
        val model = owner.viewModel(RegisterViewModel::class.java, ViewModelProviderFactory())
        // 将 ViewModel 的界面状态转发给页面
        if (model is CommonViewModel && owner is ICommonUIAction) {
            // Each ResultState emitted by the ViewModel maps to one UI action on this fragment,
            // such as a toast, the loading dialog or a page-state view.
            model.resultState.observe(owner, Observer<ResultState> { state ->
                when (state) {
                    is ResultState.Toast -> owner.showToast(state.msg)
                    is ResultState.LoadingShow -> owner.showLoading(state.config)
                    is ResultState.LoadingHide -> owner.hideLoading()
                    is ResultState.ViewLoading -> owner.showViewLoading()
                    is ResultState.ViewSuccess -> owner.showViewSuccess()
                    is ResultState.ViewEmpty -> owner.showViewEmpty()
                    is ResultState.ViewError -> owner.showViewError()
                }
            })
        }
        model
    }


    /**
     * 是否需要跳转
     */
    private var isJumpToCode = false

    /**
     * 是否同意协议和隐私政策
     */
    private var isPrivacySelect = false


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_register)
    }

    override fun initEvent() {
        super.initEvent()

        dataBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // showDel follows whether the phone field has text: typing one digit sets it to
                // true, and clearing the field through ivDel sets it back to false through this
                // same watcher.
                if (dataBinding.etPhone.text.toString().isEmpty()) {
                    viewModel.showDel.set(false)
                } else {
                    viewModel.showDel.set(true)
                }
            }
        })

        // 清空手机号
        dataBinding.ivDel.clickNoRepeat {
            dataBinding.etPhone.setText("")
        }

        // 按钮切换，查看密码
        dataBinding.ivEye.clickNoRepeat {
            // The icon's selected state records whether the password is shown: unselected means
            // masked, so the first tap switches to plain text and then marks the icon selected.
            if (!dataBinding.ivEye.isSelected) {
                dataBinding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                dataBinding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            dataBinding.ivEye.isSelected = !dataBinding.ivEye.isSelected
            // Keeps the cursor at the end of the text after the display mode switches.
            dataBinding.etPwd.setSelection(dataBinding.etPwd.length())
        }

        // 按钮切换，查看密码
        dataBinding.ivEyeAgain.clickNoRepeat {
            // Same toggle as ivEye, applied to the confirmation password field.
            if (!dataBinding.ivEyeAgain.isSelected) {
                dataBinding.etPwdAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                dataBinding.etPwdAgain.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            dataBinding.ivEyeAgain.isSelected = !dataBinding.ivEyeAgain.isSelected
            dataBinding.etPwdAgain.setSelection(dataBinding.etPwdAgain.length())
        }

        // 选择协议和隐私政策
        dataBinding.ivPrivacy.clickNoRepeat {
            // The icon and the surrounding row both flip the same flag, and the icon's selected
            // state mirrors it.
            isPrivacySelect = !isPrivacySelect
            dataBinding.ivPrivacy.isSelected = isPrivacySelect
        }
        dataBinding.llPrivacy.clickNoRepeat {
            isPrivacySelect = !isPrivacySelect
            dataBinding.ivPrivacy.isSelected = isPrivacySelect
        }
        dataBinding.tvPrivacy.clickNoRepeat {
            // Only displays the privacy text and leaves isPrivacySelect unchanged.
            DialogHelper.showPrivacy(this, denyVisible = false, isCancelable = false)

        }


        // 获取验证码/注册
        dataBinding.getCode.clickNoRepeat {
            startGetCode()
        }
    }

    /**
     * 获取验证码/注册
     */
    private fun startGetCode() {
        val phone = dataBinding.etPhone.text.toString()
        val pwd = dataBinding.etPwd.text.toString()
        val pwdAgain = dataBinding.etPwdAgain.text.toString()
        // The checks run in order and the first failure shows a tip and returns. The phone only
        // needs to be exactly 11 characters, so a 10-character entry fails here before the
        // passwords are examined.
        if (StringUtils.isEmpty(phone) || phone.length != 11) {
            PopTip.show("请输入正确的手机号")
            return
        }
        if (StringUtils.isEmpty(pwd)) {
            PopTip.show("请输入密码")
            return
        }
        if (StringUtils.isEmpty(pwdAgain)) {
            PopTip.show("请再次输入密码")
            return
        }
        if (!isPrivacySelect) {
            PopTip.show("请先勾选用户协议和隐私政策")
            return
        }
        // The match check comes after the agreement check, so mismatched passwords with the box
        // unticked report the agreement first.
        if (!TextUtils.equals(pwd, pwdAgain)) {
            PopTip.show("两次输入密码不一致")
            return
        }
        jumpToCode(phone, pwd)
    }

    /**
     * 跳转验证码
     */
    private fun jumpToCode(phone: String, pwd: String) {
        // isJumpToCode is set just before startActivity and cleared as soon as that call returns.
        if (isJumpToCode) return

        isJumpToCode = true

        val intent = Intent(activity, CodeActivity::class.java)
        // CodeActivity receives flag 1 plus the validated phone and password under these keys.
        intent.putExtra("flag", 1)
        intent.putExtra("phone", phone)
        intent.putExtra("pwd", pwd)

        startActivity(intent)
        isJumpToCode = false
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Reading viewModel here creates it if it does not exist yet, which also subscribes to its
        // resultState.
        dataBinding.viewModel = viewModel
    }


    /**
     * No startup work is done for this page.
     */
    override fun doBusiness() {

    }
}
