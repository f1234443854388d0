/*
 * Runs the launch screen: after a fixed delay it either shows the privacy dialog or tries a splash
 * ad, then opens HomeActivity or MainActivity and finishes. Meanwhile requestGameInfo and
 * requestUserInfo fetch server data. Game info fills the GMInfoHelper ad settings, including the
 * splashStatus that showAd reads, and user info sets isJumpToHome, which picks the destination.
 * isJumpToMain and isShowSplash stop jumpToPage from navigating twice or while an ad is on screen.
 * The MMKV flag "isInitSdk" gates the ad and log SDK setup so it runs only once the privacy prompt
 * is cleared.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.tornebex.common.ext.clearCache
import com.tornebex.common.ext.getStatusBarHeight
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.ext.toDrawable
import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.AppUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.IpLocationBean
import com.example.gemdungeon.databinding.ActivityLaunchBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.splash.AdSplashUtils
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.base.BaseInitSDK
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tiamosu.fly.utils.Platform
import java.lang.reflect.Type

class LaunchActivity : BaseActivity() {

    private companion object {
        /**
         * The requests started in initView have this many milliseconds to return before the
         * privacy-or-ad branch reads the state they set.
         */
        const val WAIT_TIME = 1500L
        /**
         * Fallback timer after the ad load starts. If no ad is showing by then, navigation goes
         * ahead; if one is showing, navigation waits for skip, dismiss or click.
         */
        const val ADDICTED_SHOW_TIME = 1500L
    }

    /**
     * Set once jumpToPage has navigated. Later jumpToPage calls and the ad show callback check it.
     */
    private var isJumpToMain = false
    /**
     * True while a splash ad is on screen; jumpToPage does nothing until a listener clears it.
     */
    private var isShowSplash = false

    /**
     * Read only when jumpToPage runs, so the value at that moment decides. If the user request has
     * not answered yet, it stays false and MainActivity opens.
     */
    var isJumpToHome = false
    private val dataBinding by lazyDataBinding<ActivityLaunchBinding>()

    private val splashAd by lazy { AdSplashUtils() }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_launch)
    }

    override fun statusBarConfig(block: ImmersionBar.() -> Unit) {
        // The block passed in is ignored; the base configuration gets an empty block.
        super.statusBarConfig { }
    }

    override fun onCreateInit(savedInstanceState: Bundle?): Boolean {
        if (!super.onCreateInit(savedInstanceState)) return false

        // A launcher MAIN intent reaching a non-root instance means the task already exists.
        // Finishing brings that task back instead of starting over, and false is returned just as
        // when super fails.
        if (!isTaskRoot) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return false
            }
        }
        clearCache()
        return true
    }

    override fun initView(rootView: View) {
        dataBinding.launchYear.loadImage(R.mipmap.icon_old_year_sixteen)
        dataBinding.launchAddicted.background = R.color.black.toDrawable()
        postDelayed({
            if (CacheUtils.isShowPrivacy) {
                showPrivacy()
            } else {
                showAd()
            }
        }, WAIT_TIME)
        // Both requests start at once, independently of the delayed branch above.
        requestGameInfo()
        requestUserInfo()
    }

    private fun showPrivacy() {
        // Declining only shows a tip and does not navigate, so the user stays on this screen.
        DialogHelper.showPrivacy(this@LaunchActivity, { //不同意
            PopTip.show("不同意将无法使用我们的服务")
        }, { //同意
            // Cleared before initSDK because initSDK's one-time ad SDK branch requires
            // isShowPrivacy to be false.
            CacheUtils.isShowPrivacy = false
            initSDK()
            // The privacy path goes straight to navigation and never loads a splash ad.
            jumpToPage()
        })
    }

    private fun jumpToPage() {
        if (isShowSplash || isJumpToMain) return
        isJumpToMain = true
        if (isJumpToHome) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing keeps Back from returning to the launch screen.
        finish()
    }

    private fun requestUserInfo() {
        DataRepository.getInstance().getUserInfo(stringCallback {
            onResult { result ->
                if (TextUtils.equals(result.msg, "获取成功")) {
                    // If parsing fails, userInfo is null. The blacklist check below then gives
                    // false, yet isJumpToHome still becomes true.
                    val userInfo: UserInfo? = result.data?.let { data ->
                        try {
                            GsonFactory.gson.fromJson<UserInfo>(data, object : TypeToken<UserInfo>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    UserManager.userInfo = userInfo
                    //黑名单
                    CacheUtils.isBlacklist = userInfo?.can_lottery == 0
                    this@LaunchActivity.isJumpToHome = true
                } else {
                    UserManager.signOut()
                    this@LaunchActivity.isJumpToHome = false
                }
            }
        })

        // On a background thread, the IP lookup is queried only when no cached origipquery exists
        // or it differs from the current address. A cached "x" with a current "x" skips the
        // request.
        Thread {
            //定位
            val ip = getPublicIPAddress()
            if ((UserManager.getUserIpLocation()?.origipquery == null) or (UserManager.getUserIpLocation()?.origipquery.let { it != null && it != ip })) {
                DataRepository.getInstance().queryIpLocation(ip.toString(), stringCallback {
                    onResult {
                        // The response data is parsed as a list of beans.
                        val listType: Type =
                            object : TypeToken<List<IpLocationBean?>?>() {}.type
                        val ipLocationBeanList: List<IpLocationBean>? =
                            Gson().fromJson(it.data, listType)

                        // Only the first entry is kept; a failed query keeps the cached one.
                        ipLocationBeanList?.firstOrNull()?.let { bean -> UserManager.setUserIpLocation(bean) }
                    }
                })
            }
        }.start()
    }


    private fun showAd() {
        // If game info has not set splashStatus to true by now, navigation happens immediately.
        if (!GMInfoHelper.splashStatus) {
            jumpToPage()
            return
        }
        // Skip, dismiss and click all clear isShowSplash first so the following jumpToPage is not
        // blocked.
        splashAd.initListener(showListener = { isShowSplash = true }, skipListener = { //广告倒计时
            isShowSplash = false
            jumpToPage()
        }, dismissListener = { //广告关闭
            isShowSplash = false
            jumpToPage()
        },
            clickListener = { //广告跳转
                isShowSplash = false
                jumpToPage()
            })
        // The error callback does nothing, so after a load failure only the delayed jumpToPage
        // below moves on.
        splashAd.initLoader(this, getStatusBarHeight, {
            //回调，广告出错时调用
        }, { //回调，广告展示时调用
            isShowSplash = true
            // If the fallback timer has already navigated, the ad is not attached to the
            // container.
            if (!isJumpToMain) {
                dataBinding.launchAdContainer.visibility = View.VISIBLE
                splashAd.show(dataBinding.launchAdContainer)
            }
        })
        splashAd.load()
        postDelayed({ jumpToPage() }, ADDICTED_SHOW_TIME)
    }

    /**
     * Launched through Platform.launchIO, so these calls run off the current flow.
     */
    private fun initSDK() = Platform.launchIO {
        BaseInitSDK.initUm(this@LaunchActivity)
        BaseInitSDK.initAli(this@LaunchActivity)
        BaseInitSDK.initDialogX(this@LaunchActivity)
        BaseInitSDK.initUpdate(application)
        // The same check appears in requestGameInfo. On a first launch, game info usually returns
        // while the privacy dialog is up and skips it, so this path does the setup after consent.
        // Later launches skip both because the flag is already true.
        if (!MmkvHelper.getBool("isInitSdk") && !CacheUtils.isShowPrivacy) {
            MmkvHelper.putBool("isInitSdk", true)
            initGromoreAndAppLog()
        }
    }

    private fun requestGameInfo() {
        DataRepository.getInstance().gameInfo(AppUtils.getAppInfo()?.packageName!!, stringCallback {
            onResult {
                if (it.isSuccess) {
                    // Null data or a parse failure returns early, leaving the ad settings and the
                    // shared game info unchanged.
                    val gameInfo: GameInfo = it.data?.let { data ->
                        try {
                            GsonFactory.gson.fromJson<GameInfo>(data, object : TypeToken<GameInfo>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } ?: return@onResult
                    sharedViewModel.gameInfo.value = gameInfo
                    saveAdInfo(gameInfo)

                    // Here the flag is set before the init call, so whichever path passes this
                    // check first blocks the other.
                    if (!MmkvHelper.getBool("isInitSdk") && !CacheUtils.isShowPrivacy) {
                        MmkvHelper.putBool("isInitSdk", true)
                        initGromoreAndAppLog()
                    }
                }
            }
        })
    }

    //缓存广告信息

    fun saveAdInfo(gameInfo: GameInfo) {
        // Each status is true only when the server field equals exactly 1. Code ids are trimmed of
        // surrounding whitespace.
        GMInfoHelper.gmStatus = gameInfo.ad_status == 1
        GMInfoHelper.gmAppId = gameInfo.game_ad_app_id.trim()
        GMInfoHelper.gmAppName = gameInfo.game_app_name.trim()
        //激励
        GMInfoHelper.rewardStatus = gameInfo.ad_incentive_video_status == 1
        GMInfoHelper.rewardCode = gameInfo.ad_incentive_video_code_id.trim()
        //开屏
        GMInfoHelper.splashStatus = gameInfo.ad_open_screen_video_status == 1
        GMInfoHelper.splashCode = gameInfo.ad_open_screen_video_code_id.trim()
        //插屏
        GMInfoHelper.insertStatus = gameInfo.ad_plaque_status == 1
        GMInfoHelper.insertCode = gameInfo.ad_plaque_code_id.trim()
        //banner
        GMInfoHelper.bannerStatus = gameInfo.ad_banner_status == 1
        GMInfoHelper.bannerCode = gameInfo.ad_banner_code_id.trim()

        //原生
        GMInfoHelper.nativeStatus = gameInfo.ad_full_screen_video_status == 1
        // The native settings come from the full-screen video fields of the game info.
        GMInfoHelper.nativeCode = gameInfo.ad_full_screen_video_code_id.trim()
    }


    /**
     * Initializes the ad SDK and the log SDK together through Platform.launchIO.
     */
    fun initGromoreAndAppLog() = Platform.launchIO {
        BaseInitSDK.initGromore(this@LaunchActivity)
        BaseInitSDK.initAppLog(this@LaunchActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // splashAd is lazy, so this call creates it if showAd never ran.
        splashAd.destroy()
        removeCallbacks()
    }

    override fun doBusiness() {}

}
