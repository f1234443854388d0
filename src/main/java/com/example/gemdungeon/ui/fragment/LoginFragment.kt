/*
 * Runs a phone-number login screen. It checks the entered phone, password and agreement checkbox,
 * then either opens CodeActivity or sends a password login through DataRepository. The view model
 * is bound to the layout so its showDel flag can follow the phone field. A successful login result
 * is parsed into UserInfo and stored in UserManager and CacheUtils, and then the hosting activity
 * is replaced by HomeActivity. isPrivacySelect is the shared gate that the code, password and
 * login buttons all check before acting.
 */
package com.example.gemdungeon.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.state.ResultState
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.PwdLoginBean
import com.example.gemdungeon.databinding.FragmentLoginBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.activity.CodeActivity
import com.example.gemdungeon.ui.activity.HomeActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.ui.viewmodel.LoginViewModel
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.example.gemdungeon.user.UserManager
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.ext.viewModel
import com.tiamosu.fly.integration.ViewModelProviderFactory
import com.tiamosu.fly.integration.gson.GsonFactory

class LoginFragment : BaseFragment() {
    /**
     * Agreement checkbox state, toggled by both ivPrivacy and llPrivacy and mirrored into
     * ivPrivacy.isSelected so the icon matches. It starts unchecked, so a fresh screen blocks the
     * code, password and login actions until the user ticks it.
     */
    private var isPrivacySelect = false
    private val dataBinding by lazyDataBinding<FragmentLoginBinding>()
    /**
     * The resultState observer is attached only once, when this block first runs. It is attached
     * only if the model is a CommonViewModel and this fragment implements ICommonUIAction;
     * otherwise state events are not forwarded to the page.
     */
    private val viewModel: LoginViewModel by lazy {
        val owner = this
        val model = owner.viewModel(LoginViewModel::class.java, ViewModelProviderFactory())
        // Forward the view model's UI state events to this page
        if (model is CommonViewModel && owner is ICommonUIAction) {
            model.resultState.observe(owner, Observer<ResultState> { state ->
                when (state) {
                    is ResultState.Toast -> owner.showToast(state.msg)
                    is ResultState.LoadingShow -> owner.showLoading(state.config)
                    is ResultState.LoadingHide -> owner.hideLoading()
                    is ResultState.ViewLoading -> owner.showViewLoading()
                    is ResultState.ViewSuccess -> owner.showViewSuccess()
                    is ResultState.ViewEmpty -> owner.showViewEmpty()
                    is ResultState.ViewError -> owner.showViewError()
                    else -> {}
                }
            })
        }
        model
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_login)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Reading viewModel here also runs the lazy block, so the resultState observer is
        // registered as soon as the view is set up.
        dataBinding.viewModel = viewModel
    }

    override fun doBusiness() {

    }

    override fun initEvent() {
        super.initEvent()
        dataBinding.tvCode.clickNoRepeat {
            val phone = dataBinding.etPhone.text.toString()
            // The phone must be exactly 11 characters, with no digit check here, so eleven letters
            // pass. Empty or 10-character input shows a tip and stops.
            if (StringUtils.isEmpty(phone) || phone.length != 11) {
                PopTip.show("请输入正确的手机号")
                return@clickNoRepeat
            }

            if (!isPrivacySelect) {
                PopTip.show("请先勾选用户协议和隐私政策")
                return@clickNoRepeat
            }
            val intent = Intent(activity, CodeActivity::class.java)
            // The code button sends flag 0 with the phone; the password button below sends flag 2
            // to the same activity, and nothing else differs between the two.
            intent.putExtra("flag", 0)
            intent.putExtra("phone", phone)
            startActivity(intent)
        }

        dataBinding.tvPwd.clickNoRepeat {
            val phone = dataBinding.etPhone.text.toString()
            if (StringUtils.isEmpty(phone) || phone.length != 11) {
                PopTip.show("请输入正确的手机号")
                return@clickNoRepeat
            }

            if (!isPrivacySelect) {
                PopTip.show("请先勾选用户协议和隐私政策")
                return@clickNoRepeat
            }

            val intent = Intent(activity, CodeActivity::class.java)
            intent.putExtra("flag", 2)
            intent.putExtra("phone", phone)
            startActivity(intent)
        }

        dataBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // showDel is true for any non-empty text. When ivDel clears the field with
            // setText(""), this fires again and sets it back to false.
            override fun afterTextChanged(editable: Editable) {
                if (dataBinding.etPhone.text.toString().isEmpty()) {
                    viewModel.showDel.set(false)
                } else {
                    viewModel.showDel.set(true)
                }
            }
        })

        dataBinding.ivDel.clickNoRepeat {
            dataBinding.etPhone.setText("")
        }

        // 眼睛
        dataBinding.ivEye.clickNoRepeat {
            // isSelected means the password is currently shown. For example, the first click on an
            // unselected eye applies HideReturnsTransformationMethod (plain text) and marks it
            // selected, and the second click masks it again.
            if (dataBinding.ivEye.isSelected) {
                dataBinding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                dataBinding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            dataBinding.ivEye.isSelected = !dataBinding.ivEye.isSelected
            // Swapping the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            dataBinding.etPwd.setSelection(dataBinding.etPwd.length())
        }

        dataBinding.ivPrivacy.clickNoRepeat {
            isPrivacySelect = !isPrivacySelect
            dataBinding.ivPrivacy.isSelected = isPrivacySelect
        }

        // The surrounding row toggles the same flag as the icon, so a tap on either one flips the
        // state once and keeps both in step.
        dataBinding.llPrivacy.clickNoRepeat {
            isPrivacySelect = !isPrivacySelect
            dataBinding.ivPrivacy.isSelected = isPrivacySelect
        }

        dataBinding.tvPrivacy.clickNoRepeat {
            // Opens the privacy dialog with denyVisible set to false; it does not change
            // isPrivacySelect.
            DialogHelper.showPrivacy(this,
                denyVisible = false
            )
        }

        dataBinding.btnLogin.clickNoRepeat {
            startLogin()
        }
    }

    /**
     * Validation runs in a fixed order (phone, then password, then agreement), so only the first
     * failing check shows its tip.
     */
    private fun startLogin() {
        val phone = dataBinding.etPhone.text.toString()
        val pwd = dataBinding.etPwd.text.toString()
        if (StringUtils.isEmpty(phone) || phone.length != 11) {
            PopTip.show("请输入正确的手机号")
            return
        }

        if (StringUtils.isEmpty(pwd)) {
            PopTip.show("请输入密码")
            return
        }

        if (!isPrivacySelect) {
            PopTip.show("请先勾选用户协议和隐私政策")
            return
        }

        val uuid = DeviceUuidFactory(context).uuid
        val packageName = AppUtils.getAppInfo()?.packageName!!
        // The password is sent only as its MD5 digest from Md5Utils, together with the device UUID
        // and the app package name.
        val loginBean = PwdLoginBean(phone, Md5Utils.md5Encode(pwd), uuid.toString(), packageName)
        DataRepository.getInstance()
            .pwdLogin(loginBean, stringCallback {
                onResult {
                    // The server message is shown for success and failure alike; only a successful
                    // result continues.
                    PopTip.show(it.msg)
                    if (!it.isSuccess) {
                        return@onResult
                    }

                    val data = it.data
                    // A null data field and JSON that Gson cannot parse both give null, and the
                    // login then stops after showing only the tip.
                    val userInfo: UserInfo? = if (data != null) {
                        try {
                            val type = object : TypeToken<UserInfo>() {}.type
                            GsonFactory.gson.fromJson<UserInfo>(data, type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                    if (userInfo == null) {
                        return@onResult
                    }
                    UserManager.userToken = userInfo.token_data?.token
                    UserManager.userInfo = userInfo
                    // A can_lottery value of 0 marks the user as blacklisted; any other value,
                    // such as 1, clears the flag.
                    CacheUtils.isBlacklist = userInfo.can_lottery == 0
                    RangersHelper.register()
                    jumpToHome()
                }
            })
    }

    private var isJumpToHome = false
    /**
     * The flag makes repeated calls do nothing, so HomeActivity is started and this activity
     * finished at most once per fragment instance.
     */
    internal fun jumpToHome() {
        if (isJumpToHome) return
        isJumpToHome = true
        startActivity(Intent(requireActivity(), HomeActivity::class.java))
        requireActivity().finish()
    }
}
