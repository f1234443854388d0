/*
 * Robolectric tests that drive the app's screens against the local backend. Each test signs in
 * through the API and loads game info into the shared model. It then opens activities, taps
 * visible text and checks rendered texts, started intents and the JavaScript sent to the game
 * WebView. HTTP replies arrive on other threads, so UI steps are followed by Host.settle or by
 * polling through sees. Process-wide singletons such as SharedViewModel, GMInfoHelper, UserManager
 * and CacheUtils carry over between tests.
 */
package com.example.gemdungeon

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.VerificationLoginBean
import com.example.gemdungeon.domain.request.MainViewModel
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.activity.GameActivity
import com.example.gemdungeon.ui.activity.HomeActivity
import com.example.gemdungeon.ui.activity.WheelActivity
import com.example.gemdungeon.ui.base.SharedViewModel
import com.example.gemdungeon.ui.fragment.GameFragment
import com.example.gemdungeon.ui.js.AndroidInterface
import com.example.gemdungeon.update.model.DownloadInfo
import com.example.gemdungeon.update.utils.AppUpdateUtils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.CheckRiskUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.StringRequestCallback
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.state.ResultState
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home, home page and paused page, game page and lucky draw, wheel, revive, game info, risk checks. */
@RunWith(RobolectricTestRunner::class)
class HomeGameTest {

    @Before
    fun setUp() {
        // Restarts the backend with fresh state and points the base URL back at it, undoing any
        // serveNoData from an earlier test.
        Host.startServer()
        // Each test starts signed out; tests that need a user call signIn themselves.
        UserManager.signOut()
        CacheUtils.isBlacklist = false // SPUtils keeps its stores across tests
    }

    // ---- home screen
    @Test
    fun home_bar_usagePrompt_ban_andUpdate() {
        signIn()
        loadGameInfo()
        val app = RuntimeEnvironment.getApplication()
        // Usage access is denied through AppOps, so the home screen opens with the
        // usage-permission prompt.
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Host.settle(800)
        assertTrue(shown().containsAll(listOf("首页", "我的", "进入游戏")))
        assertTrue(shown().any { "使用情况访问权限" in it })
        tap("确定")
        // Confirming the prompt starts the usage-access settings for a result. Feeding that result
        // back moves on to the runtime permission prompt.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).nextStartedActivityForResult.intent.action)
        shadowOf(home).receiveResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0, null)
        Host.settle(300)
        assertTrue(shown().any { "需要您授予电话、位置和存储权限" in it })
        tap("确定")
        // The four permissions are checked in the exact order they are requested.
        assertEquals(listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE),
            shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        tap("我的")
        // Tapping the 我的 tab selects the second ViewPager page.
        assertEquals(1, find(ViewPager::class.java).currentItem)
        // Robolectric is an emulator to DeviceUtils: the signed-in user is banned on the server and blacklisted here
        assertTrue(CacheUtils.isBlacklist)
        // The server side agrees: the user info fetched afresh reports can_lottery 0.
        assertEquals(0, userInfo().can_lottery)
        // the server offers version 2 (this is 1): update dialog, download, md5 checked, installer
        assertTrue(sees("发现新版本 1.0.1"))
        assertTrue(shown().any { it.startsWith("修复已知问题\n\n大小：") })
        tap("立即更新")
        Host.settle(1000)
        val install = shadowOf(app).nextStartedActivity
        // The next started activity carries the APK MIME type, so the downloaded file was handed
        // to the installer.
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun update_onlyNewer_forced_md5Mismatch_andNoBanWithoutUser() {
        // No signIn here, so there is no user to ban and isBlacklist stays false.
        loadGameInfo()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        Host.settle(500)
        assertFalse(CacheUtils.isBlacklist)
        val url = BackendServer.baseUrl + "files/app-1.0.1.apk"
        val updater = AppUpdateUtils.getInstance()
        // Version code 1 is not newer than the app's own, so no update dialog appears.
        updater.checkUpdate(DownloadInfo().setApkUrl(url).setProdVersionCode(1).setProdVersionName("1.0.0"))
        Host.settle(300)
        assertFalse(shown().any { it.startsWith("发现新版本") })
        // This is a forced update whose md5 will not match the served file. No 以后再说 button may
        // show, and after download the mismatch gives 下载失败. The dialog then returns and no
        // installer is started.
        updater.checkUpdate(DownloadInfo().setApkUrl(url).setProdVersionCode(3).setProdVersionName("1.0.2")
            .setForceUpdateFlag(1).setMd5Check("0123456789abcdef0123456789abcdef").setUpdateLog("必须更新"))
        assertTrue(sees("发现新版本 1.0.2"))
        assertFalse(shown().contains("以后再说"))
        tap("立即更新")
        assertTrue(sees("下载失败，请稍后重试"))
        assertTrue(sees("发现新版本 1.0.2"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    // ---- home page and paused page
    @Test
    fun homePage_join_andPausedGame() {
        signIn()
        val info = loadGameInfo().gameInfo.value!!
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Host.settle(800)
        // The background image is loaded from the game info.
        assertNotNull(home.findViewById<ImageView>(R.id.ivBg)!!.drawable)
        home.findViewById<View>(R.id.btnJoin)!!.performClick()
        assertEquals(GameActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Setting status 0 on the shared game info makes the home screen finish and request the
        // paused page, which Host.next then launches.
        SharedViewModel.instance.gameInfo.value = info.copy(status = 0)
        Host.settle(100)
        assertTrue(home.isFinishing)
        Host.next(home)
        assertTrue(sees("抱歉，该游戏已暂停服务！"))
    }

    // ---- game page and lucky draw
    @Test
    fun game_luckyDraw_coinsBackToPage() {
        signIn()
        loadGameInfo()
        // openGame also sets game, which fragment() relies on later.
        val web = openGame()
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/game/index.html"))
        // The game page's JavaScript bridge is registered under the name android. Calling its
        // methods here does what the page script would do.
        val js = shadowOf(web).getJavascriptInterface("android") as AndroidInterface
        js.adRewardLoad()
        assertTrue(sees("看视频领取"))
        click(R.id.btnWatch)
        assertTrue(sees("恭喜你获得金币3.5"))
        click(R.id.coinTvEnsure)
        Host.settle(300)
        // After confirming, the page gets returnCoin with the amount won and the draws left (9 of
        // the starting 10). The server balance then reads 3.50.
        assertEquals("returnCoin(\"3.5\",\"9\")", shadowOf(web).lastEvaluatedJavascript)
        assertEquals("3.50", userInfo().coin)
        // next time not reached: countdown dialog
        js.adRewardLoad()
        Host.settle(1500)
        // The draw time has not come yet, so a countdown dialog shows 9 draws left and the page is
        // sent returnMessage("1").
        assertTrue(shown().any { it.startsWith("剩余福利: 9次\n福利倒计时: 0") })
        assertEquals("returnMessage(\"1\")", shadowOf(web).lastEvaluatedJavascript)
        tap("确定")
        // landscape game: the coin dialog in its landscape form
        SharedViewModel.instance.gameInfo.value = SharedViewModel.instance.gameInfo.value!!.copy(is_landscape = 1)
        // Clears the next-draw time both in the fragment and on the server so that a new draw is
        // allowed at once.
        fragment().setNextTime(0)
        call { DataRepository.instance.setNextTime(0, it) }
        js.adRewardLoad()
        Host.settle(300)
        click(R.id.btnWatch)
        assertTrue(sees("恭喜你获得金币3.5"))
        // Cancel on the landscape dialog still credits the coins: returnCoin reports 8 left and
        // the balance becomes 7.00.
        click(R.id.tvCancel)
        Host.settle(300)
        assertEquals("returnCoin(\"3.5\",\"8\")", shadowOf(web).lastEvaluatedJavascript)
        assertEquals("7.00", userInfo().coin)
    }

    @Test
    fun game_noRewardAd_drawsWithFailPrice() {
        signIn()
        loadGameInfo()
        // With the reward ad switched off, watching gives the network hint, yet the draw still
        // runs and pays 0.01.
        GMInfoHelper.rewardStatus = false
        val web = openGame()
        (shadowOf(web).getJavascriptInterface("android") as AndroidInterface).adRewardLoad()
        Host.settle(300)
        click(R.id.btnWatch)
        assertTrue(sees("网络开小差了！"))
        assertTrue(sees("恭喜你获得金币0.01"))
        assertEquals(9, fragment().getLotteryNum())
        // One draw is used (9 left), and the next allowed draw moves more than 50 seconds ahead.
        assertTrue(fragment().getNextTime() > System.currentTimeMillis() + 50_000)
    }

    @Test
    fun game_successRepliesWithNoData_drawNothing() {
        signIn()
        loadGameInfo()
        GMInfoHelper.rewardStatus = false
        Host.serveNoData() // next time, draw count and draws answer without data
        (shadowOf(openGame()).getJavascriptInterface("android") as AndroidInterface).adRewardLoad()
        Host.settle(300)
        click(R.id.btnWatch)
        // Every reply carries no data, so the draw ends with the network hint.
        assertTrue(sees("网络开小差了！"))
        Host.settle(1000)
        // A second pass with the reward ad on, still against the no-data server.
        GMInfoHelper.rewardStatus = true
        openGame()
        // Opens the reward dialog directly on the fragment instead of through the bridge.
        fragment().adRewardLoad()
        Host.settle(300)
        click(R.id.btnWatch)
        // The long settle gives any delayed win dialog time to appear before the test checks that
        // none did.
        Host.settle(4000)
        assertFalse(shown().any { it.startsWith("恭喜你获得金币") })
    }

    @Test
    fun game_drawsUsedUp_showsTodayHint() {
        signIn()
        loadGameInfo()
        // Ten draws use up the daily quota, and the eleventh is refused with the used-up message.
        repeat(10) { assertEquals("点击成功", call { DataRepository.instance.userLotteryStatistics(it) }.msg) }
        assertEquals("今日福利次数已用完，请明天再来", call { DataRepository.instance.userLotteryStatistics(it) }.msg)
        val web = openGame()
        // The fragment already knows at opening that today's draws are used up.
        assertTrue(fragment().getBanTodayLucky())
        (shadowOf(web).getJavascriptInterface("android") as AndroidInterface).adRewardLoad()
        Host.settle(300)
        assertTrue(sees("今日福利次数已用完，请明天再来"))
        assertFalse(shown().contains("看视频领取"))
        tap("确定")
        // Only the hint dialog shows; confirming it sends returnMessage("1") to the page.
        assertEquals("returnMessage(\"1\")", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun game_riskMark_bansAndBlocksDraws() {
        val user = signIn()
        loadGameInfo()
        // Marks the user on the server only; the local flag stays false until the game page
        // checks.
        call { DataRepository.instance.banUser(user.user_id.toString(), it) }
        assertFalse(CacheUtils.isBlacklist)
        val web = openGame()
        assertTrue(sees("检测到您设备存在风险，请退出重试"))
        assertTrue(CacheUtils.isBlacklist)
        // Counts the copies of the risk hint first, so the next assert can show that the draw
        // attempt adds exactly one more.
        val tips = shown().count { it == "检测到您设备存在风险，请退出重试" }
        (shadowOf(web).getJavascriptInterface("android") as AndroidInterface).adRewardLoad()
        Host.settle(300)
        assertEquals(tips + 1, shown().count { it == "检测到您设备存在风险，请退出重试" })
        assertFalse(shown().contains("看视频领取"))
        // The draw is blocked, so the fragment's draw count stays 0.
        assertEquals(0, fragment().getLotteryNum())
    }

    // ---- revive dialog
    @Test
    fun revive_closeOrWatch() {
        signIn()
        loadGameInfo()
        val js = shadowOf(openGame()).getJavascriptInterface("android") as AndroidInterface
        js.showRevive()
        Host.settle(300)
        click(R.id.btnClose)
        Host.settle(300)
        // No window holds btnClose any more, so the close button dismissed the revive dialog.
        assertNull(Host.windows().firstNotNullOfOrNull { it.findViewById<View>(R.id.btnClose) })
        js.showRevive()
        Host.settle(300)
        click(R.id.btnWatch)
        // Watching from the revive dialog leads to the same reward dialog as the lucky draw.
        assertTrue(sees("看视频领取"))
    }

    // ---- game info
    @Test
    fun requestGameInfo_savesAdSwitches() {
        // Clears the ad switches so the asserts show that requestGameInfo writes them from the
        // server reply.
        GMInfoHelper.rewardStatus = false
        GMInfoHelper.rewardCode = ""
        val vm = loadGameInfo()
        val info = vm.gameInfo.value!!
        assertEquals(1L, info.id)
        assertTrue(info.game_url.endsWith("/game/index.html"))
        assertEquals(1, info.star_countdown)
        assertTrue(GMInfoHelper.gmStatus && GMInfoHelper.rewardStatus && GMInfoHelper.bannerStatus)
        assertEquals("5001000", GMInfoHelper.gmAppId)
        assertEquals("102001", GMInfoHelper.rewardCode)
        assertEquals(ResultState.LoadingHide, vm.resultState.value)
        // With the backend stopped the request fails: no game info is set and loading is still
        // hidden. The next setUp restarts the server.
        BackendServer.stop()
        val failed = MainViewModel().apply { requestGameInfo() }
        Host.settle(500)
        assertNull(failed.gameInfo.value)
        assertEquals(ResultState.LoadingHide, failed.resultState.value)
    }

    // ---- risk check
    @Test
    fun checkIsCan_firstOfDayThenEveryTenthCountUpToCap() {
        // 230 reads in a row are true only at indices 0, 10, 20 and so on up to 210, which is 22
        // trues, and false after that.
        val answers = List(230) { CheckRiskUtils.checkIsCan }
        assertEquals((0..210 step 10).toList(), answers.indices.filter { answers[it] })
        // Backdating CHECK_TIME by a day makes the next read count as a new day: true once, then
        // false.
        MmkvHelper.putLong("CHECK_TIME", System.currentTimeMillis() - 86_400_000L)
        assertTrue(CheckRiskUtils.checkIsCan)
        assertFalse(CheckRiskUtils.checkIsCan)
    }

    // ---- lucky wheel
    @Test
    fun wheel_drawSpinsAndRewards() {
        signIn()
        val wheel = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        Host.settle(300)
        val num = wheel.findViewById<TextView>(R.id.wheelTvNum)!!
        // A freshly signed-in user starts with 10 draws.
        assertEquals("剩余次数: 10", num.text.toString())
        wheel.findViewById<View>(R.id.wheelBtnStart)!!.performClick()
        // 3.5 seconds covers the spin before the reward dialog shows and the count drops.
        Host.settle(3500)
        assertEquals("剩余次数: 9", num.text.toString())
        val reward = Host.windows().firstNotNullOf { it.findViewById<TextView>(R.id.wheelRewardTvContent) }!!.text.toString()
        // The prize is either coins or a red packet worth 0.01, and the server balance matches it.
        assertTrue(reward, Regex("(金币|红包) \\+0\\.01").matches(reward))
        assertEquals("0.01", userInfo().coin)
        click(R.id.wheelRewardBtn)
        Host.settle(300)
        assertNull(Host.windows().firstNotNullOfOrNull { it.findViewById<View>(R.id.wheelRewardTvContent) })
    }

    @Test
    fun wheel_refusesWhenBlacklistedOrNoDraws() {
        signIn()
        // Uses up the ten daily draws before the wheel opens.
        repeat(10) { call { DataRepository.instance.userLotteryStatistics(it) } }
        val wheel = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        Host.settle(300)
        val start = wheel.findViewById<View>(R.id.wheelBtnStart)!!
        start.performClick()
        assertTrue(sees("今日福利次数已用完，请明天再来"))
        // The blacklist flag is set only after the used-up case, so the risk hint is checked on
        // its own.
        CacheUtils.isBlacklist = true
        Host.settle(600)
        start.performClick()
        assertTrue(sees("检测到您设备存在风险，请退出重试"))
    }

    // ---- helpers
    private fun call(req: (StringRequestCallback) -> Unit): ResultResponse {
        var r: ResultResponse? = null
        req(stringCallback { onResult { r = it } })
        // Blocks until the callback fires, polling up to 100 times with 50 ms settles (about 5
        // seconds). r!! then throws if no answer came.
        repeat(100) { if (r == null) Host.settle(50) }
        return r!!
    }

    private fun signIn(phone: String = "13800001111"): UserInfo {
        // Requests a login code, then reads that code back from the backend to log in with it.
        call { DataRepository.instance.getCode(CodeBean(phone, "verificationLogin"), it) }
        val bean = VerificationLoginBean(phone, BackendServer.lastCode(phone)!!, "com.example.gemdungeon", "dev")
        val info = GsonFactory.gson.fromJson(call { DataRepository.instance.verificationLogin(bean, it) }.data, UserInfo::class.java)
        // Stores the token and user as the app does after login, and mirrors can_lottery 0 into
        // the blacklist flag.
        UserManager.userToken = info.token_data?.token
        UserManager.userInfo = info
        CacheUtils.isBlacklist = info.can_lottery == 0
        return info
    }

    /**
     * Fetches the user afresh from the server, so balances reflect server-side changes.
     */
    private fun userInfo(): UserInfo = GsonFactory.gson.fromJson(call { DataRepository.instance.getUserInfo(it) }.data, UserInfo::class.java)

    /** Game info as the launch screen puts it in the shared model. */
    private fun loadGameInfo() = MainViewModel().apply {
        requestGameInfo()
        Host.settle(300)
        // Copies the result into the shared model that the screens observe.
        SharedViewModel.instance.gameInfo.value = gameInfo.value
    }

    /**
     * The last opened GameActivity; fragment() throws unless openGame has run first.
     */
    private var game: GameActivity? = null

    private fun openGame(): WebView {
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        Host.settle(1000)
        // Returns the first WebView found in any window.
        return find(WebView::class.java)
    }

    private fun fragment() = game!!.supportFragmentManager.findFragmentById(R.id.gameFragment) as GameFragment

    /**
     * All visible texts across every window, oldest window first.
     */
    private fun shown() = Host.windows().flatMap { Host.texts(it) }

    /** Whether [text] shows within a few seconds (HTTP answers come from other threads). */
    private fun sees(text: String): Boolean {
        // Polls up to 100 times with 50 ms settles before giving up.
        repeat(100) { if (text in shown()) return true; Host.settle(50) }
        return false
    }

    /**
     * Searches the newest window first, so a dialog's button wins over a view with the same id
     * underneath.
     */
    private fun click(id: Int) = Host.windows().reversed().firstNotNullOf { it.findViewById<View>(id) }.performClick()

    private fun tap(text: String) {
        // Walks children last to first and windows newest first, matching only shown TextViews
        // whose text is exactly equal.
        fun walk(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        val view = Host.windows().reversed().firstNotNullOf(::walk)
        // The matched text may not be clickable itself, so the nearest ancestor with a click
        // listener gets the click; first throws if there is none.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Host.settle(300)
    }

    private fun <T : View> find(cls: Class<T>): T {
        // Depth-first search that returns the first match in the oldest window; firstNotNullOf
        // throws if none exists.
        fun walk(v: View): T? = if (cls.isInstance(v)) cls.cast(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return Host.windows().firstNotNullOf(::walk)
    }
}
