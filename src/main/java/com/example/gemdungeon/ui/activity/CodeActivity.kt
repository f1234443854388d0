/*
 * Verification-code screen that gets a phone number, an optional password and a mode flag from its
 * intent. On start it asks for an SMS code and starts a 60-second resend countdown. The flag picks
 * the button label, the type of code request, and what the button does: code login, password login
 * with a code, or passing the phone and code on to the password-reset screen. A successful login
 * parses the user JSON, stores the token and user in UserManager, then calls jumpToHome. The back
 * button, resend tap, jumpToHome and onDestroy all share the timer field and stop it before
 * dropping it.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.bean.VerificationLoginBean
import com.example.gemdungeon.countdown.CountDownTimerSupport
import com.example.gemdungeon.countdown.interfaces.OnCountDownTimerListener
import com.example.gemdungeon.databinding.ActivityCodeBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.integration.gson.GsonFactory

/**
 * 验证码 登录页面
 */
class CodeActivity : BaseActivity() {

    private val dataBinding by lazyDataBinding<ActivityCodeBinding> {}

    /**
     * 0 验证码登录
     * 1 密码登录 完成注册
     * 2 忘记密码跳转
     */
    private var flag: Int = 0
    override fun getDataBindingConfig() = DataBindingConfig(R.layout.activity_code)

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        // The flag defaults to 0 when the extra is absent. getCode needs it to be 0, 1 or 2,
        // because any other value leaves its bean null and the `!!` then throws.
        flag = intent.getIntExtra("flag", 0)
        // If the extra is missing, toString() on null gives the text "null", which is then shown
        // and sent as the phone.
        phone = intent.getStringExtra("phone").toString()
        pwd = intent.getStringExtra("pwd").toString()
        dataBinding.tvPhone.text = "已向您的手机+86 ${phone}发送验证码"

        when (flag) {
            0 -> {
                dataBinding.btn.text = getString(R.string.join_game)
            }
            1 -> {
                dataBinding.btn.text = getString(R.string.complete_register)
            }
            2 -> {
                dataBinding.btn.text = getString(R.string.modify_pwd)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        dataBinding.ivBack.clickNoRepeat {
            timer?.stop()
            timer = null
            finish()
        }
        // Resend requests a fresh code and builds a new timer. setTimerListener disables this view
        // for the countdown, so it can be tapped again only after onFinish.
        dataBinding.tvCountDown.clickNoRepeat {
            getCode()
            setTimerListener()
        }
        dataBinding.btn.clickNoRepeat {
            val code = dataBinding.code.content
            // Each login request carries this device UUID and the app's package name along with
            // the phone and code.
            val uuid = DeviceUuidFactory(this).uuid.toString()
            when (flag) {
                0 -> {
                    val bean = VerificationLoginBean(phone, code, AppUtils.getAppInfo()!!.packageName, uuid)
                    DataRepository.instance.verificationLogin(bean, stringCallback {
                        onResult {
                            PopTip.show(it.msg)
                            if (it.isSuccess) {
                                // If data is null or the JSON fails to parse, the handler returns
                                // here. The tip has already shown, but no token is stored and
                                // there is no navigation.
                                val userInfo = it.data?.let { json ->
                                    try {
                                        GsonFactory.gson.fromJson<UserInfo>(
                                            json, object : TypeToken<UserInfo>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                } ?: return@onResult
                                UserManager.userToken = userInfo.token_data?.token
                                UserManager.userInfo = userInfo
                                // The blacklist flag is true exactly when can_lottery equals 0.
                                // Only the code-login branch sets it; the password branch leaves
                                // its earlier value.
                                CacheUtils.isBlacklist = userInfo.can_lottery == 0
                                RangersHelper.register()
                                jumpToHome()
                            }
                        }
                    })
                }

                1 -> {
                    val bean =
                        LoginBean(phone, Md5Utils.md5Encode(pwd), code, AppUtils.getAppInfo()!!.packageName, uuid)
                    DataRepository.instance.login(bean, stringCallback {
                        onResult {
                            PopTip.show(it.msg)
                            if (it.isSuccess) {
                                val userInfo = it.data?.let { json ->
                                    try {
                                        GsonFactory.gson.fromJson<UserInfo>(
                                            json, object : TypeToken<UserInfo>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                } ?: return@onResult
                                UserManager.userToken = userInfo.token_data?.token
                                UserManager.userInfo = userInfo
                                RangersHelper.register()
                                jumpToHome()
                            }
                        }
                    })
                }

                2 -> {
                    // Reset mode does not check the code here; ForgetPwdActivity gets it. This
                    // screen is not finished, so it stays on the back stack.
                    startActivity(Intent(this, ForgetPwdActivity::class.java).apply {
                        putExtra("phone", phone)
                        putExtra("code", code)
                    })
                }
            }
        }
    }

    private var timer: CountDownTimerSupport? = null
    private fun setTimerListener() {
        dataBinding.tvCountDown.isEnabled = false
        // The countdown runs 60,000 ms in total and ticks every 1,000 ms.
        timer = CountDownTimerSupport(60 * 1000, 1000)
        timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                var seconds = millisUntilFinished.toString()
                // Seconds are cut from the digit string. For example, 59000 has five digits, so
                // the first two give "59", while 9000 has four digits, so the first one gives "9".
                seconds = seconds.substring(0, if (seconds.length == 4) 1 else 2)
                dataBinding.tvCountDown.text = "重新发送: ${seconds}s"
            }

            override fun onFinish() {
                dataBinding.tvCountDown.isEnabled = true
                dataBinding.tvCountDown.text = "重新发送"
            }

            // Nothing is needed on cancel, because every caller of stop() nulls the field itself.
            override fun onCancel() {

            }
        })
        timer?.start()
    }

    private var phone = ""
    private var pwd = ""

    /*
     * 获取验证码
     */
    private fun getCode() {
        // Each flag maps to the server's request type for the code: verificationLogin, mobilelogin
        // or resetpwd.
        val bean = when (flag) {
            //登录或注册
            0 -> {
                CodeBean(phone, "verificationLogin")
            }
            //密码登录-获取验证码
            1 -> {
                CodeBean(phone, "mobilelogin")
            }
            //忘记密码
            2 -> {
                CodeBean(phone, "resetpwd")
            }
            else -> null
        }
        // The response is only logged. A failed send does not re-enable resend, which waits for
        // the countdown to finish.
        DataRepository.instance.getCode(bean!!, stringCallback {
            onResult {
                LogUtils.dTag("wfx", bean, it)
            }
        })
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        fillStatus(dataBinding.top)
        // The first code request and countdown start with no user action, so resend starts out
        // disabled.
        getCode()
        setTimerListener()
    }


    /**
     * Set once navigation home has begun, so later calls do nothing.
     */
    private var isJumpToHome = false


    internal fun jumpToHome() {
        // The guard stops repeated taps or late callbacks from opening HomeActivity more than
        // once.
        if (isJumpToHome) return
        if (timer != null) {
            timer?.stop()
            timer = null
        }
        isJumpToHome = true
        startActivity(Intent(this, HomeActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes this and all earlier screens, so back cannot return
            // to login.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here keeps ticks from writing to the binding after the screen is
        // destroyed.
        if (timer != null) {
            timer?.stop()
            timer = null
        }
    }

    override fun doBusiness() {

    }
}
