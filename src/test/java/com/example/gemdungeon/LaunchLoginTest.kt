/*
 * Drives the launch screen, the login, register, code and reset-password pages and the login
 * dialogs through Robolectric, with BackendServer answering their requests. setUp runs before
 * every test. It starts the server, signs out and resets process-wide flags, so a privacy choice
 * or dialog guard from one test cannot change the next. Tests work on real views through small
 * View extensions that set text or click and then call Host.settle for a fixed number of
 * milliseconds. Results are read from the newest PopTip, the started-activity queue of the shadow
 * activity, and UserManager. Accounts are made beforehand through DataRepository, using the code
 * BackendServer last issued for a phone and code type.
 */
package com.example.gemdungeon

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.blankj.utilcode.util.AppUtils
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.ui.activity.CodeActivity
import com.example.gemdungeon.ui.activity.ForgetPwdActivity
import com.example.gemdungeon.ui.activity.HomeActivity
import com.example.gemdungeon.ui.activity.LaunchActivity
import com.example.gemdungeon.ui.activity.MainActivity
import com.example.gemdungeon.ui.fragment.LoginFragment
import com.example.gemdungeon.ui.fragment.RegisterFragment
import com.example.gemdungeon.update.utils.Md5Utils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.utils.MmkvHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** First launch, the login/register/forgot pages and the login dialogs. */
@RunWith(RobolectricTestRunner::class)
class LaunchLoginTest {
    /**
     * Every account-based test uses this one number. It has eleven digits, so it passes the phone
     * check that the ten-digit number in loginPage_tipsInOrder fails.
     */
    private val phone = "13800138000"

    @Before
    fun setUp() {
        // Called before any activity is built, so each page's first request has a server to reach;
        // launch_serverUnreachable stops it again inside its own body.
        Host.startServer()
        // Clears the session a previous test left behind; laterLaunch shows that a stored token
        // sends the launch screen to Home instead of Main.
        UserManager.signOut()
        // firstLaunch asserts that game info turns splashStatus on, which only proves something if
        // it starts off.
        GMInfoHelper.splashStatus = false
        // process-wide state outlives a test: dialog guards, and SPUtils keeps its preference maps
        CacheUtils.isShowPrivacy = true
        // Cleared so firstLaunch can show that agreeing to the privacy dialog is what sets it.
        MmkvHelper.putBool("isInitSdk", false)
        // launch_serverUnreachable asserts the IP location stays null, which holds only if no
        // earlier test stored one.
        UserManager.setUserIpLocation(null)
        // Both guards are cleared so pwdLoginDialog and registerDialog can open again in this
        // test.
        DialogHelper.isShowPwdLoginDialog = false
        DialogHelper.isShowLoginDialog = false
    }

    @Test
    fun firstLaunch_privacyDenyThenAgree_savesGameInfo_routesToMain() {
        // setup() takes the activity through create, start and resume; the settle that follows
        // gives its dialog and requests time to arrive.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        Host.settle(2500)
        // Denying only gives a tip. The privacy dialog stays, as the later tap on privacyTvAgree
        // shows, and no activity is started.
        assertEquals("不同意将无法使用我们的服务", tap(R.id.privacyTvDeny))
        assertNull(shadowOf(launch).peekNextStartedActivity())
        // game info arrived meanwhile: the ad switches and codes are saved
        assertTrue(GMInfoHelper.gmStatus && GMInfoHelper.splashStatus && GMInfoHelper.rewardStatus)
        assertEquals("102002", GMInfoHelper.splashCode)
        assertEquals("5001000", GMInfoHelper.gmAppId)
        // Agreeing marks privacy as seen and sets the SDK flag. With no session, the launch routes
        // to MainActivity and finishes.
        tap(R.id.privacyTvAgree)
        assertFalse(CacheUtils.isShowPrivacy)
        assertTrue(MmkvHelper.getBool("isInitSdk"))
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
        assertTrue(launch.isFinishing)
        // When getPublicIPAddress gives null the comparison is skipped; otherwise the stored
        // location must carry the same address.
        launch.getPublicIPAddress()?.let { assertEquals(it, UserManager.getUserIpLocation()?.origipquery) }
    }

    @Test
    fun laterLaunch_splashAdThenLoggedInUserToHome_staleTokenToMain() {
        // Privacy is already accepted, so this launch shows the splash ad instead of the dialog.
        CacheUtils.isShowPrivacy = false
        // signUp leaves a valid token, which is what routes this launch to Home.
        signUp(phone, "abc123")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // After 2 s the ad container is showing but, as the next assert checks, the launch has not
        // moved on yet.
        Host.settle(2000)
        val ad = launch.root.v<View>(R.id.launchAdContainer)
        assertTrue("splash ad shown", ad.isShown)
        assertNull("waits for the ad", shadowOf(launch).peekNextStartedActivity())
        // Another 3.5 s (5.5 s in all) lets the ad end and the launch start Home.
        Host.settle(3500)
        assertEquals(HomeActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
        assertEquals(phone, UserManager.userInfo?.username)

        // a token the server no longer knows: signed out, login screen
        UserManager.userToken = "gone"
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The same 5.5 s covers the ad and the user-info request that the server refuses for the
        // unknown token.
        Host.settle(5500)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        // The refusal clears the token rather than keeping it.
        assertNull(UserManager.userToken)
    }

    @Test
    fun passwordLogin() {
        signUp(phone, "abc123")
        // The account exists, but the login page starts signed out.
        UserManager.signOut()
        val main = main()
        val page = page<LoginFragment>(main)
        // Phone, password and the privacy tick are all needed; loginPage_tipsInOrder checks the
        // tip each missing one gives.
        page.type(R.id.etPhone, phone).type(R.id.etPwd, "abc123").click(R.id.ivPrivacy)
        // The let runs after click's settle, so lastTip returns the tip that answered this login.
        assertEquals("登录成功", page.click(R.id.btnLogin).let { lastTip() })
        assertNotNull(UserManager.userToken)
        assertEquals(phone, UserManager.userInfo?.username)
        assertEquals(HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun codeLogin_sendsCode_countsDown_logsIn() {
        val main = main()
        page<LoginFragment>(main).type(R.id.etPhone, phone).click(R.id.ivPrivacy).click(R.id.tvCode)
        // Host.next gives a controller for the activity main started; the !! fails the test at
        // once if the code button started nothing.
        val code = Host.next(main)!!.get() as CodeActivity
        // The code request has to reach the server before lastCode can return it.
        Host.settle(500)
        // Codes are kept per phone and type: this page asks for verificationLogin, registration
        // for mobilelogin and the forgot-password path for resetpwd.
        val sent = BackendServer.lastCode(phone, "verificationLogin")
        assertNotNull(sent)
        val count = code.root.v<TextView>(R.id.tvCountDown)
        assertFalse(count.isEnabled)
        // The countdown has only just started, so its seconds begin with 5. Passing the text as
        // the message shows it when the check fails.
        assertTrue(count.text.toString(), count.text.startsWith("重新发送: 5"))
        // Advancing the main looper 61 s runs the whole countdown; afterwards the button is
        // enabled again and shows its plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(count.isEnabled)
        assertEquals("重新发送", count.text.toString())

        // The code field is read only when btn is clicked, so setting its text directly is enough.
        code.root.v<TextView>(R.id.code).text = sent
        code.root.v<View>(R.id.btn).performClick()
        Host.settle(800)
        assertEquals("登录成功", lastTip())
        assertNotNull(UserManager.userToken)
        assertEquals(HomeActivity::class.java.name, shadowOf(code).nextStartedActivity.component?.className)
    }

    @Test
    fun register_passwordTwice_consent_code_thenLogin() {
        val main = main()
        page<RegisterFragment>(main).type(R.id.etPhone, phone).type(R.id.etPwd, "pw8888").type(R.id.etPwdAgain, "pw8888")
            .click(R.id.ivPrivacy).click(R.id.getCode)
        val code = Host.next(main)!!.get() as CodeActivity
        Host.settle(500)
        // Registration codes have the mobilelogin type, the same type signUp requests.
        code.root.v<TextView>(R.id.code).text = BackendServer.lastCode(phone, "mobilelogin")
        code.root.v<View>(R.id.btn).performClick()
        Host.settle(800)
        assertEquals("注册成功", lastTip())
        // A successful registration also leaves a session and goes to Home.
        assertEquals(HomeActivity::class.java.name, shadowOf(code).nextStartedActivity.component?.className)
        // the password typed twice is the account's password
        assertEquals(200, pwdLogin(phone, "pw8888"))
    }

    @Test
    fun forgottenPassword_code_forgetPwdPage_reset() {
        signUp(phone, "old111")
        val main = main()
        page<LoginFragment>(main).type(R.id.etPhone, phone).click(R.id.ivPrivacy).click(R.id.tvPwd)
        val code = Host.next(main)!!.get() as CodeActivity
        Host.settle(500)
        code.root.v<TextView>(R.id.code).text = BackendServer.lastCode(phone, "resetpwd")
        code.root.v<View>(R.id.btn).performClick()
        // A confirmed resetpwd code opens ForgetPwdActivity instead of logging in.
        val forget = Host.next(code)!!.get() as ForgetPwdActivity
        val root = forget.window.decorView
        // The decor view is the window's root, so the View helpers work on it the same way as on a
        // fragment's view.
        root.type(R.id.etPwd, "new222").type(R.id.etPwdAgain, "new222").click(R.id.btnModify)
        assertEquals("重置密码成功", lastTip())
        assertEquals(MainActivity::class.java.name, shadowOf(forget).nextStartedActivity.component?.className)
        // 400 for the old password and 200 for the new one show that the reset replaced the
        // password on the server.
        assertEquals(400, pwdLogin(phone, "old111"))
        assertEquals(200, pwdLogin(phone, "new222"))
    }

    @Test
    fun dialogLogin_registerFromPwdDialog_thenPwdLogin_forgotOpensModify() {
        val main = main()
        var logins = 0
        // Registering from inside this dialog does not call the callback, and only the password
        // login further down does, so logins ends at 1.
        DialogHelper.pwdLoginDialog(main) { logins++ }
        Host.settle(300)
        // dialog() returns the root of the window showing the register link; clicking it brings up
        // the register dialog, found next by its code button.
        dialog(R.id.loginPwdBtRegister).click(R.id.loginPwdBtRegister)
        val reg = dialog(R.id.loginBtCode)
        reg.type(R.id.loginEdPhone, phone).click(R.id.loginBtCode)
        // Right after a code is sent, the code button stays disabled while its countdown runs.
        assertFalse(reg.v<View>(R.id.loginBtCode).isEnabled)
        reg.type(R.id.loginEdCode, BackendServer.lastCode(phone, "mobilelogin")!!).type(R.id.loginyPwd, "dlg123")
            .click(R.id.loginIvSelect).click(R.id.loginBtLogin)
        assertEquals("注册成功", lastTip())
        assertNotNull(UserManager.userToken)
        // find returns null once no window shows the button, meaning the register dialog closed.
        assertNull(find(R.id.loginBtLogin))

        DialogHelper.pwdLoginDialog(main) { logins++ }
        Host.settle(300)
        val pwd = dialog(R.id.loginPwdBtLogin)
        pwd.type(R.id.loginPwdEdPhone, phone).type(R.id.loginPwd, "dlg123").click(R.id.loginPwdIvSelect).click(R.id.loginPwdBtLogin)
        assertEquals("登录成功", lastTip())
        assertEquals(1, logins)
        assertNull(find(R.id.loginPwdBtLogin))

        // No callback this time: only the forget link is exercised.
        DialogHelper.pwdLoginDialog(main)
        Host.settle(300)
        dialog(R.id.loginForget).click(R.id.loginForget)
        // Tapping forget opens the modify-password dialog, found by its modifyBtPwd button.
        assertNotNull(find(R.id.modifyBtPwd))
    }

    @Test
    fun modifyPasswordDialog_codeAndNewPassword() {
        signUp(phone, "old111")
        val main = main()
        var done = false
        DialogHelper.modifyLoginPwd(main) { done = true }
        Host.settle(300)
        val d = dialog(R.id.modifyBtPwd)
        val ed = d.v<TextView>(R.id.modifyEdPhone)
        // The dialog fills in the signed-in user's phone and makes the field unfocusable.
        assertEquals(phone, ed.text.toString())
        assertFalse(ed.isFocusable)
        d.click(R.id.loginBtCode)
        // The code button now shows its countdown as a bracketed number of seconds starting with
        // 5, such as (59s).
        assertTrue(d.v<TextView>(R.id.loginBtCode).text.matches(Regex("\\(5\\ds\\)")))
        d.type(R.id.modifyEdCode, BackendServer.lastCode(phone, "resetpwd")!!).type(R.id.modifyNewpwd, "new333").click(R.id.modifyBtPwd)
        assertEquals("重置密码成功", lastTip())
        assertTrue(done)
        assertNull(find(R.id.modifyBtPwd))
        assertEquals(200, pwdLogin(phone, "new333"))
    }

    @Test
    fun realNameDialog() {
        signUp(phone, "abc123")
        val main = main()
        DialogHelper.realNameDialog(main)
        Host.settle(300)
        val d = dialog(R.id.realNameBtLogin)
        d.click(R.id.realNameBtLogin)
        // Tips follow field order: the name is checked before the ID number.
        assertEquals("请输入正确的真实姓名", lastTip())
        d.type(R.id.realNameEdPhone, "张三").click(R.id.realNameBtLogin)
        assertEquals("请输入正确的身份证号码", lastTip())
        // the server refuses the number: nothing is kept, the dialog stays
        d.type(R.id.realNameEdCode, "1101").click(R.id.realNameBtLogin)
        assertEquals("身份证号码格式不正确", lastTip())
        // orEmpty covers both a null name and a null userInfo.
        assertEquals("", UserManager.userInfo?.real_name.orEmpty())
        d.type(R.id.realNameEdCode, "11010519491231002X").click(R.id.realNameBtLogin)
        assertEquals("实名认证成功", lastTip())
        assertEquals("张三", UserManager.userInfo?.real_name)
        assertNull(find(R.id.realNameBtLogin))
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun launch_serverUnreachable_stillOffersPrivacy_andRoutesToMain() {
        // Stops the server for this test only; setUp starts it again before the next test.
        BackendServer.stop()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        Host.settle(2500)
        tap(R.id.privacyTvAgree)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
        // No reply arrives, so no IP location is ever stored. This is why setUp clears it.
        assertNull(UserManager.getUserIpLocation())
    }

    @Test
    fun loginPage_tipsInOrder_andServerRefusals() {
        signUp(phone, "abc123")
        UserManager.signOut()
        val main = main()
        val page = page<LoginFragment>(main)
        // With every field empty, the phone check is the first to fail.
        assertEquals("请输入正确的手机号", page.click(R.id.btnLogin).let { lastTip() })
        page.type(R.id.etPhone, "1380013800")
        // The code button applies the same phone check as the login button.
        assertEquals("请输入正确的手机号", page.click(R.id.tvCode).let { lastTip() })
        page.type(R.id.etPhone, phone)
        assertEquals("请输入密码", page.click(R.id.btnLogin).let { lastTip() })
        page.type(R.id.etPwd, "wrong1")
        // Consent is checked after the fields but before any request, for the password-reset link
        // too.
        assertEquals("请先勾选用户协议和隐私政策", page.click(R.id.btnLogin).let { lastTip() })
        assertEquals("请先勾选用户协议和隐私政策", page.click(R.id.tvPwd).let { lastTip() })
        // Tapping the llPrivacy row ticks the box just as ivPrivacy does.
        page.click(R.id.llPrivacy)
        // Only now is a request sent, and the server's refusal text becomes the tip.
        assertEquals("密码错误", page.click(R.id.btnLogin).let { lastTip() })
        page.type(R.id.etPhone, "13900139000")
        assertEquals("用户不存在", page.click(R.id.btnLogin).let { lastTip() })
        // None of the refusals starts another page.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun registerPage_tips_mismatchAfterConsent() {
        val main = main()
        val page = page<RegisterFragment>(main).type(R.id.etPhone, phone)
        assertEquals("请输入密码", page.click(R.id.getCode).let { lastTip() })
        page.type(R.id.etPwd, "aaa111")
        assertEquals("请再次输入密码", page.click(R.id.getCode).let { lastTip() })
        page.type(R.id.etPwdAgain, "aaa112")
        assertEquals("请先勾选用户协议和隐私政策", page.click(R.id.getCode).let { lastTip() })
        page.click(R.id.ivPrivacy)
        // The password mismatch is reported only after consent, so the checks run in this order:
        // empty fields, consent, then equality.
        assertEquals("两次输入密码不一致", page.click(R.id.getCode).let { lastTip() })
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun codePage_wrongCode_refused_andForgetPage_mismatch_wrongCode() {
        // Opened directly with a flag and a phone as extras, without going through the login page.
        val code = Robolectric.buildActivity(CodeActivity::class.java,
            android.content.Intent().putExtra("flag", 0).putExtra("phone", phone)).setup().get()
        Host.settle(500)
        code.root.v<TextView>(R.id.code).text = "000000"
        code.root.v<View>(R.id.btn).performClick()
        Host.settle(800)
        // The server refuses a code it did not issue, and no token is stored.
        assertEquals("验证码不正确", lastTip())
        assertNull(UserManager.userToken)
        assertNull(shadowOf(code).peekNextStartedActivity())

        signUp(phone, "old111")
        // ForgetPwdActivity takes the phone and code as extras; the code is checked only when the
        // reset reaches the server, after the passwords match.
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java,
            android.content.Intent().putExtra("phone", phone).putExtra("code", "000000")).setup().get()
        val root = forget.window.decorView.type(R.id.etPwd, "new222").type(R.id.etPwdAgain, "new223")
        assertEquals("两次输入密码不一致", root.click(R.id.btnModify).let { lastTip() })
        root.type(R.id.etPwdAgain, "new222")
        assertEquals("验证码不正确", root.click(R.id.btnModify).let { lastTip() })
        assertNull(shadowOf(forget).peekNextStartedActivity())
        // The failed reset leaves the old password working.
        assertEquals(200, pwdLogin(phone, "old111"))
    }

    @Test
    fun dialogs_tips_wrongPassword_keepsDialogOpen() {
        signUp(phone, "abc123")
        UserManager.signOut()
        val main = main()
        DialogHelper.pwdLoginDialog(main)
        Host.settle(300)
        val pwd = dialog(R.id.loginPwdBtLogin)
        // The dialog checks in the same order as the page: phone, password, consent, then the
        // server.
        assertEquals("请输入正确的手机号", pwd.click(R.id.loginPwdBtLogin).let { lastTip() })
        pwd.type(R.id.loginPwdEdPhone, phone)
        assertEquals("请输入密码", pwd.click(R.id.loginPwdBtLogin).let { lastTip() })
        pwd.type(R.id.loginPwd, "nope00")
        assertEquals("请先勾选用户协议和隐私政策", pwd.click(R.id.loginPwdBtLogin).let { lastTip() })
        pwd.click(R.id.loginPwdIvSelect)
        assertEquals("密码错误", pwd.click(R.id.loginPwdBtLogin).let { lastTip() })
        // A wrong password leaves the dialog open and signed out.
        assertNotNull(find(R.id.loginPwdBtLogin))
        assertNull(UserManager.userToken)

        // The forget link in this same dialog opens the modify dialog, which has its own checks.
        pwd.click(R.id.loginForget)
        val m = dialog(R.id.modifyBtPwd)
        assertEquals("请输入正确的手机号", m.click(R.id.loginBtCode).let { lastTip() })
        m.type(R.id.modifyEdPhone, phone)
        assertEquals("请输入新密码", m.click(R.id.modifyBtPwd).let { lastTip() })
        m.type(R.id.modifyNewpwd, "zz9999").type(R.id.modifyEdCode, "123")
        // A three-digit code is refused before any request is made.
        assertEquals("请输入正确的验证码", m.click(R.id.modifyBtPwd).let { lastTip() })
        m.type(R.id.modifyEdCode, "000000")
        // A six-digit code reaches the server, which refuses it; the dialog stays open.
        assertEquals("验证码不正确", m.click(R.id.modifyBtPwd).let { lastTip() })
        assertNotNull(find(R.id.modifyBtPwd))
    }

    // ------------------------------------------------------------------ helpers

    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Host.settle(300) }

    /**
     * first() throws if the activity holds no fragment of type F, and requireView throws if that
     * fragment has no view yet.
     */
    private inline fun <reified F : Fragment> page(a: MainActivity): View =
        a.supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    private val Activity.root: View get() = window.decorView

    /**
     * The !! makes a missing id fail at the lookup rather than later.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * apply returns the root so calls chain; a null s empties the field.
     */
    private fun View.type(id: Int, s: String?) = apply { v<TextView>(id).text = s }

    /** Taps the view and lets the answer arrive; past clickNoRepeat's 500 ms. */
    private fun View.click(id: Int) = apply { v<View>(id).performClick(); Host.settle(800) }

    /**
     * Windows are searched newest first and hidden matches are skipped, so a dismissed dialog
     * still in the list does not count.
     */
    private fun find(id: Int): View? = Host.windows().asReversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }

    /**
     * The rootView of the found button is its dialog's root, so later lookups stay inside that one
     * window.
     */
    private fun dialog(id: Int): View = find(id)!!.rootView

    /**
     * Taps a button in whichever window shows it and returns the tip that followed.
     */
    private fun tap(id: Int): String? = dialog(id).click(id).let { lastTip() }

    /**
     * Remembers the PopTip already returned, so lastTip does not report the same tip twice.
     */
    private var seenTip: PopTip? = null

    /** The newest tip, if shown since the last look (a repeated text still needs a new tip). */
    @Suppress("UNCHECKED_CAST")
    private fun lastTip(): String? = PopTip::class.java.getDeclaredField("popTipList").apply { isAccessible = true }
        .get(null).let { it as? List<PopTip> }?.lastOrNull()?.takeIf { it !== seenTip }?.also { seenTip = it }?.message?.toString()

    private fun pkg() = AppUtils.getAppInfo()!!.packageName

    /** An account made through the app's own repository (code, then login), left signed in. */
    private fun signUp(mobile: String, pwd: String) {
        // The callback ignores the reply; the settle gives the code request time to reach the
        // server before lastCode reads it.
        DataRepository.getInstance().getCode(CodeBean(mobile, "mobilelogin"), stringCallback { })
        Host.settle(1000)
        // The password is MD5-hashed as the app sends it, with the package name and "dev" passed
        // alongside.
        val bean = LoginBean(mobile, Md5Utils.md5Encode(pwd), BackendServer.lastCode(mobile, "mobilelogin")!!, pkg(), "dev")
        DataRepository.getInstance().login(bean, stringCallback {
            onResult {
                // The session is kept as the login page keeps it: user info parsed from the
                // reply's data, then its token.
                UserManager.userInfo = com.google.gson.Gson().fromJson(it.data, com.example.gemdungeon.info.UserInfo::class.java)
                UserManager.userToken = UserManager.userInfo?.token_data?.token
            }
        })
        Host.settle(1000)
        // Fails the test at once if registration gave no token.
        assertNotNull(UserManager.userToken)
    }

    private fun pwdLogin(mobile: String, pwd: String): Int {
        // Stays 0 if no reply arrives within the settle; otherwise it holds the reply's code, such
        // as 200 or 400.
        var code = 0
        DataRepository.getInstance().pwdLogin(com.example.gemdungeon.bean.PwdLoginBean(mobile, Md5Utils.md5Encode(pwd), "dev", pkg()),
            stringCallback { onResult { code = it.code } })
        Host.settle(1000)
        return code
    }
}
