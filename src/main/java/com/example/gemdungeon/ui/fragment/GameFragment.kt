/*
 * Hosts a web game in an AgentWeb view and runs a rewarded-video reward flow around it, exposing
 * an AndroidInterface to the page as "android" and answering through the page's returnCoin and
 * returnMessage functions. View setup reads the game info from the shared view model, loads the
 * page and fetches the next allowed reward time. Unless the device is already blacklisted, it then
 * runs a server risk check that either bans the user or loads the remaining lottery count and
 * prepares the ad. adRewardLoad gates each attempt, and confirmed attempts go through a lottery
 * request, a random next time, the ad (or a no-ad fallback), a statistics report and finally
 * rewardedCallBack, which shows the coin dialog. Progress is shared between steps through the
 * get/set accessors such as getNextTime, getLotteryNum and getBanTodayLucky, plus userLotteryBean
 * and the countdown timer.
 */
package com.example.gemdungeon.ui.fragment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.LuckyNumBean
import com.example.gemdungeon.bean.NextTimeBean
import com.example.gemdungeon.bean.RaffleStatisticsBean
import com.example.gemdungeon.bean.RiskResponseBean
import com.example.gemdungeon.bean.UserLotteryBean
import com.example.gemdungeon.bean.UserStatisticsResultBean
import com.example.gemdungeon.countdown.CountDownTimerSupport
import com.example.gemdungeon.countdown.interfaces.OnCountDownTimerListener
import com.example.gemdungeon.databinding.FragmentGameBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.reward.AdRewardUtils
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.ui.js.AndroidInterface
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tiamosu.fly.utils.Platform
import net.security.device.api.SecurityDevice
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every network callback here is decoded by hand: data is parsed with Gson, and a missing body or
 * a parse exception yields null, so each handler must cope with a null bean.
 */
class GameFragment : BaseFragment() {

    /**
     * Binding for the layout named in getDataBindingConfig; its gameWeb container is the parent
     * the AgentWeb view is attached to.
     */
    private val dataBinding by lazyDataBinding<FragmentGameBinding>()

    /**
     * Created once in initView and then used for JS calls and for forwarding lifecycle events; it
     * stays null if initView never ran, which is why every use goes through ?.
     */
    private var agentWeb: AgentWeb? = null

    private var gameId: Long = 0

    private var gameUrl: String = ""

    /**
     * Read from the game info in initView; nothing else in this class reads it.
     */
    private var gameAdIncentiveVideoCodeId: String = ""

    /**
     * gromore 激励视频
     */
    internal val adReward by lazy { AdRewardUtils() }

    /**
     * Holds the countdown dialog so the timer's onFinish can dismiss it when the wait ends.
     */
    private var messageDialog: MessageDialog? = null
    /**
     * The countdown text view found inside the dialog's custom layout; onTick writes to it, so it
     * points at the most recently bound dialog.
     */
    private var nextTimeTv: TextView? = null

    /**
     * 福利倒计时
     */
    private var timer: CountDownTimerSupport? = null

    /**
     * Formats the remaining milliseconds as minutes and seconds only, so whole hours in a longer
     * wait are not shown.
     */
    private var mmssDateFormat: SimpleDateFormat? = null

    /**
     * Starts as an empty instance and is replaced by each parsed lottery response, which may be
     * null; rewarded reads its key and name with empty-string fallbacks.
     */
    var userLotteryBean: UserLotteryBean? = UserLotteryBean()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_game)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Calling toString on a nullable value gives the text "null" when the game info or field
        // is missing, so the URL and ad code are never empty-checked here.
        gameUrl = sharedViewModel.gameInfo?.value?.game_url.toString()
        // The !! assertions make game info, id and both countdown bounds a precondition: if any is
        // missing, view setup throws a NullPointerException.
        gameId = sharedViewModel.gameInfo?.value?.id!!
        gameAdIncentiveVideoCodeId = sharedViewModel.gameInfo?.value?.ad_incentive_video_code_id.toString()
        // These minute bounds later define the range for the random wait between rewards in
        // requestUserLotteryStatistics and noAdUserLotteryStatistics.
        setStarCountdown(sharedViewModel.gameInfo?.value?.star_countdown!!)
        setOverCountdown(sharedViewModel.gameInfo?.value?.over_countdown!!)
        // The view fills the gameWeb container (-1 is MATCH_PARENT in both directions) and starts
        // loading gameUrl immediately.
        agentWeb = AgentWeb.with(this) //传入Activity or Fragment
            .setAgentWebParent(
                dataBinding.gameWeb,
                LinearLayoutCompat.LayoutParams(-1, -1)
            ) //传入AgentWeb的父控件
            .useDefaultIndicator() // 使用默认进度条
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() // 拦截找不到相关页面的Url
            .createAgentWeb()
            .ready()
            .go(gameUrl)
        // Registers the bridge object under the name android after the page load has started; it
        // gets this fragment so page calls can reach methods such as adRewardLoad.
        agentWeb?.jsInterfaceHolder?.addJavaObject(
            "android", AndroidInterface(
                context as Context,
                agentWeb!!, this@GameFragment
            )
        )
        // Built before any countdown can start, so onTick always has a formatter once adRewardLoad
        // is reachable.
        mmssDateFormat = SimpleDateFormat("mm:ss")
        // Seeds the stored next reward time from the server so adRewardLoad can tell whether a
        // wait is still running.
        DataRepository.instance.getNextTime(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val data = it.data
                    val nextTimeBean = if (data != null) {
                        try {
                            GsonFactory.getGson().fromJson<NextTimeBean?>(
                                data, object : TypeToken<NextTimeBean?>() {
                                }.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                    // If the body is missing, unparsable or has no countdown, the handler returns
                    // and the stored next time is left unchanged.
                    setNextTime(nextTimeBean?.countdown ?: return@onResult)
                }
            }
        })
        // A device already marked as blacklisted skips the risk check entirely, so the lottery
        // count and ad are never prepared for it.
        if (CacheUtils.isBlacklist) {
            PopTip.show("检测到您设备存在风险，请退出重试")
        } else {
            checkRisked()
        }
    }

    /**
     * 初始化激励视频，福利倒计时已结束时预加载
     */
    internal fun adRewardInit() {
        // The ad is set up only when rewarded video is enabled globally and the device is not
        // blacklisted; the verify listener sends a GroMore-verified reward into rewarded with
        // notGroMoreAd false.
        if (GMInfoHelper.rewardStatus && !CacheUtils.isBlacklist) {
            adReward.initListener(
                verifyListener = { adEcpmInfo ->
                    rewarded(adEcpmInfo, false)
                })
            // initLoader takes the host activity, so this must run while the fragment is attached.
            adReward.initLoader(activity as Activity)
            // Fetches the next time again to decide whether to preload now rather than waiting for
            // the countdown's onFinish.
            DataRepository.instance.getNextTime(stringCallback {
                onResult {
                    if (it.isSuccess) {
                        val data = it.data
                        val nextTimeBean = if (data != null) {
                            try {
                                GsonFactory.getGson().fromJson<NextTimeBean?>(
                                    data, object : TypeToken<NextTimeBean?>() {
                                    }.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else null
                        // Preloads only when the server's countdown time is already past, no ad is
                        // cached and the device is still not blacklisted; a missing countdown ends
                        // the handler without loading.
                        if ((nextTimeBean?.countdown ?: return@onResult) - System.currentTimeMillis() <= 0 && !adReward.isReady() && !CacheUtils.isBlacklist) {
                            adReward.load()
                        }
                    }
                }
            })
        }
    }

    /**
     * Must be called after a new CountDownTimerSupport is assigned to timer, since it attaches to
     * whatever timer currently holds.
     */
    private fun setTimerListener() {
        timer?.let {
            it.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Redraws the remaining reward count and the countdown in the dialog once per
                    // tick.
                    nextTimeTv?.text = "剩余福利: ${getLotteryNum()}次\n福利倒计时: ${mmssDateFormat?.format(
                        Date(millisUntilFinished)
                    )}"
                }

                override fun onCancel() {
                }

                // When the wait ends, the dialog closes and the ad is preloaded so the next
                // attempt can show it at once.
                override fun onFinish() {
                    messageDialog?.dismiss()
                    // Resetting the next time to 0 makes the check in adRewardLoad pass on the
                    // next attempt.
                    setNextTime(0)
                    if (!adReward.isReady()) {
                        adReward.load()
                    }
                }
            })
        }
    }

    /**
     * 获取抽奖次数
     */
    internal fun requestUserLotteryStatisticsNum() {
        // Asks the server how many draws remain and, when none remain, sets the ban flag so
        // adRewardLoad shows the daily-limit dialog instead.
        DataRepository.instance.userLotteryStatisticsNum(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val data = it.data
                    val luckyNumBean = if (data != null) {
                        try {
                            GsonFactory.getGson().fromJson<LuckyNumBean?>(
                                data, object : TypeToken<LuckyNumBean?>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                    // A missing or unparsable available_num ends the handler, leaving both the
                    // count and the ban flag untouched.
                    setLotteryNum(luckyNumBean?.available_num ?: return@onResult)
                    if (getLotteryNum() == 0) {
                        setBanTodayLucky(true)
                    }
                }
            }
        })
    }

    /**
     * Entry point for one reward attempt, checked in order: blacklisted device, draws used up for
     * today, a wait still running, and only then the gift dialog.
     */
    fun adRewardLoad() {
        if (CacheUtils.isBlacklist) {
            PopTip.show("检测到您设备存在风险，请退出重试")
        } else {
            if (getBanTodayLucky()) {
                nextLuckyDialog(getString(R.string.today_lucky_hint))
            } else {
                // A next time later than now means the random wait from the previous draw has not
                // expired, so a countdown dialog is shown instead.
                if (getNextTime() > System.currentTimeMillis()) {
                    messageDialog = MessageDialog.show(getString(R.string.sweet_hint), "", getString(R.string.ok))
                        .setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_next_time) {
                            override fun onBind(dialog: MessageDialog?, v: View?) {
                                // Tells the page through returnMessage as soon as the countdown
                                // dialog is bound.
                                agentWeb?.jsAccessEntrace?.quickCallJs("returnMessage", "1")
                                nextTimeTv = v?.findViewById(R.id.next_time)
                                // Stores the remaining wait in milliseconds; for a next time 90000
                                // ms ahead, the timer is built with 90000 and a 1000 ms tick.
                                setRandomTime(getNextTime() - System.currentTimeMillis())
                                // Any timer still running from an earlier dialog is stopped first
                                // so only one countdown updates nextTimeTv.
                                if (timer != null) {
                                    timer?.stop()
                                    timer = null
                                }
                                timer = CountDownTimerSupport(getRandomTime(), 1000)
                                setTimerListener()
                                timer?.start()
                            }
                        })
                } else {
                    // Confirming the gift dialog runs requestLuckyAd; the activity is cast to
                    // LifecycleOwner for DialogHelper.
                    DialogHelper.showGiftDialog(activity as LifecycleOwner, this::requestLuckyAd)
                }
            }
        }
    }

    /**
     * Either uses a cached ad at once or starts a load and checks back once after 3000 ms.
     */
    private fun requestLuckyAd() {
        if (!adReward.isReady()) {
            showLoading()
            adReward.load()
            // Only one check is made: if the load finishes after the 3 seconds, this attempt still
            // takes the no-ad path.
            handler.postDelayed({
                if (adReward.isReady()) {
                    requestUserLotteryStatistics()
                } else {
                    PopTip.show("网络开小差了！")
                    noAdUserLotteryStatistics()
                }
            }, 3000L)
        } else {
            requestUserLotteryStatistics()
        }
    }

    /**
     * 正常流程获取用户抽奖次数
     */
    private fun requestUserLotteryStatistics() {
        // Without a login, the loading indicator shown by requestLuckyAd is hidden and no draw is
        // requested.
        if (!UserManager.isLogin) {
            hideLoading()
            return
        }
        DataRepository.instance.userLotteryStatistics(stringCallback {
            onResult {
                hideLoading()
                // A draw counts only when the response succeeds and its msg equals the exact text
                // checked here; anything else shows msg as a tip.
                if (it.isSuccess && TextUtils.equals(it.msg, "点击成功")) {
                    val data = it.data
                    val lotteryBean = if (data != null) {
                        try {
                            GsonFactory.getGson().fromJson<UserLotteryBean?>(
                                data, object : TypeToken<UserLotteryBean?>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                    // Replaces the previous bean, so rewarded reads this draw's lottery key and
                    // name.
                    userLotteryBean = lotteryBean
                    // A lottery_num of 0 after this draw sets the ban flag, so the next attempt
                    // gets the daily-limit dialog.
                    userLotteryBean?.takeIf { u -> u.lottery_num == 0 }?.let {
                        setBanTodayLucky(true)
                    }
                    // Example: with star_countdown 3 and over_countdown 5, the wait is picked from
                    // 180000 to 300000 ms, and next time becomes now plus that value.
                    userLotteryBean?.let { lottery ->
                        setLotteryNum(lottery.lottery_num)
                        // 设置开奖时间，毫秒
                        setRandomTime(
                            IntRange(
                                getStarCountdown() * 60000,
                                getOverCountdown() * 60000
                            ).shuffled().first().toLong()
                        )
                        setNextTime(System.currentTimeMillis() + getRandomTime())
                        // The new next time is also sent to the server, which initView and
                        // adRewardInit read back later; the reply is ignored.
                        DataRepository.instance.setNextTime(getNextTime(), stringCallback {
                            onResult { }
                        })
                        // The ad is shown on the main thread; its verify callback then continues
                        // the flow through rewarded.
                        Platform.launchMain {
                            adReward.show(activity as Activity)
                        }
                    }
                } else {
                    PopTip.show(it.msg)
                }
            }
        })
    }

    /**
     * Reports a finished reward in one of two ways: with ad details for a verified GroMore ad, or
     * with only the network type when no ad was shown; both replies go to rewardedCallBack.
     */
    private fun rewarded(adEcpmInfo: GMAdEcpmInfo?, notGroMoreAd: Boolean) {
        val networkType = getNetType()
        // preEcpm is used when present; otherwise a fixed fallback is chosen by path.
        val ecpm = adEcpmInfo?.preEcpm?.toDouble() ?: if (notGroMoreAd) 30000.0 else 35000.0
        // The statistics bean exists only when ad info was given, so on the GroMore path a null
        // adEcpmInfo sends no report at all.
        val raffleStatisticsBean = if (adEcpmInfo != null) {
            RaffleStatisticsBean(
                lottery_key = userLotteryBean?.lottery_key ?: "",
                lottery_name = userLotteryBean?.lottery_name ?: "",
                ad_network_platform_name = adEcpmInfo.adNetworkPlatformName,
                ad_network_rit_id = adEcpmInfo.adNetworkRitId,
                request_id = adEcpmInfo.requestId,
                req_bidding_type = adEcpmInfo.reqBiddingType,
                pre_ecpm = ecpm,
                network_status = networkType
            )
        } else null
        // The no-ad path uses userStatisticsFail, which takes only the network type.
        if (!notGroMoreAd) {
            raffleStatisticsBean?.let {
                DataRepository.instance.userStatistics(
                    it,
                    stringCallback {
                        onResult { result ->
                            rewardedCallBack(result)
                        }
                    })
            }
        } else {
            DataRepository.instance.userStatisticsFail(
                networkType,
                stringCallback {
                    onResult {
                        rewardedCallBack(it)
                    }
                })
        }
    }

    /**
     * 广告未就绪时获取用户抽奖次数
     */
    private fun noAdUserLotteryStatistics() {
        // Same draw handling as requestUserLotteryStatistics, used when the ad was not ready after
        // the 3 second wait.
        if (!UserManager.isLogin) {
            hideLoading()
            return
        }
        DataRepository.instance.userLotteryStatistics(stringCallback {
            onResult {
                hideLoading()
                if (it.isSuccess && TextUtils.equals(it.msg, "点击成功")) {
                    val data = it.data
                    val lotteryBean = if (data != null) {
                        try {
                            GsonFactory.getGson().fromJson<UserLotteryBean?>(
                                data, object : TypeToken<UserLotteryBean?>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                    userLotteryBean = lotteryBean
                    userLotteryBean?.takeIf { u -> u.lottery_num == 0 }?.let {
                        setBanTodayLucky(true)
                    }
                    userLotteryBean?.let { lottery ->
                        setLotteryNum(lottery.lottery_num)
                        // 设置开奖时间，毫秒
                        setRandomTime(
                            IntRange(
                                getStarCountdown() * 60000,
                                getOverCountdown() * 60000
                            ).shuffled().first().toLong()
                        )
                        setNextTime(System.currentTimeMillis() + getRandomTime())
                        DataRepository.instance.setNextTime(getNextTime(), stringCallback {
                            onResult { }
                        })
                        // Instead of showing an ad, the reward is reported right away through the
                        // no-ad branch of rewarded.
                        rewarded(null, true)
                    }
                } else {
                    PopTip.show(it.msg)
                }
            }
        })
    }

    /**
     * 奖励上报结果回调，弹出金币弹窗并将金币同步给js
     */
    internal fun rewardedCallBack(response: ResultResponse) {
        // An unsuccessful response shows the error code and message and gives the page no coin
        // update.
        if (response.isSuccess) {
            val data = response.data
            val userStatisticsResultBean = if (data != null) {
                try {
                    GsonFactory.getGson().fromJson<UserStatisticsResultBean?>(
                        data, object : TypeToken<UserStatisticsResultBean?>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else null
            // A positive price is reported through RangersHelper and shown as the awarded amount;
            // a missing bean or a price of 0 or less falls through to the fixed 0.01 dialog below.
            if (userStatisticsResultBean != null && userStatisticsResultBean.price > 0) {
                RangersHelper.getCoins(
                    coinCount = userStatisticsResultBean.price.toInt()
                )
                // is_landscape equal to 1 picks the landscape dialog; any other value, or missing
                // game info, uses the standard one.
                if (sharedViewModel.gameInfo?.value?.is_landscape == 1) {
                    DialogHelper.showLandscapeCoinDialog(
                        owner = activity as Activity,
                        title = "金币到账",
                        content = "恭喜你获得金币${userStatisticsResultBean.price}",
                        cancel = "取消",
                        ensure = "确定",
                        cancelCallback = {
                            quickCallJs(userStatisticsResultBean.price.toString())
                        },
                        ensureCallback = {
                            quickCallJs(userStatisticsResultBean.price.toString())
                            true
                        }
                    )
                } else {
                    DialogHelper.showCoinDialog(
                        owner = activity as Activity,
                        title = "金币到账",
                        content = "恭喜你获得金币${userStatisticsResultBean.price}",
                        cancel = "取消",
                        ensure = "确定",
                        cancelCallback = {
                            quickCallJs(userStatisticsResultBean.price.toString())
                        },
                        ensureCallback = {
                            quickCallJs(userStatisticsResultBean.price.toString())
                            true
                        }
                    )
                }
            } else {
                // Both buttons of the fallback dialog send "0.01" to the page, just as the dialogs
                // above send the real price.
                if (sharedViewModel.gameInfo?.value?.is_landscape == 1) {
                    DialogHelper.showLandscapeCoinDialog(
                        owner = activity as Activity,
                        title = "金币到账",
                        content = "恭喜你获得金币0.01",
                        cancel = "取消",
                        ensure = "确定",
                        cancelCallback = {
                            quickCallJs("0.01")
                        },
                        ensureCallback = {
                            quickCallJs("0.01")
                            true
                        }
                    )
                } else {
                    DialogHelper.showCoinDialog(
                        owner = activity as Activity,
                        title = "金币到账",
                        content = "恭喜你获得金币0.01",
                        cancel = "取消",
                        ensure = "确定",
                        cancelCallback = {
                            quickCallJs("0.01")
                        },
                        ensureCallback = {
                            quickCallJs("0.01")
                            true
                        }
                    )
                }
            }
            // Runs only when the server reports game_addiction_enable as 1 and logs that value.
            userStatisticsResultBean?.takeIf { result -> result.game_addiction_enable == 1 }?.let { result ->
                LogUtils.iTag("phh", "激励视频是否达标：${result.game_addiction_enable}")
                val json = JSONObject()
                runCatching {
                    json.put(
                        "game_addiction_user_info",
                        UserManager.userInfo?.username
                    )
                }
            }
        } else {
            // The failure tip includes the server's code and msg.
            PopTip.show("网络开小差了，金币不见了。 Error: ${response.code},Info: ${response.msg}")
        }
    }

    /**
     * 同步金币给js
     */
    private fun quickCallJs(coin: String) {
        // Sends the page the coin amount as text together with the current remaining draw count.
        agentWeb?.jsAccessEntrace?.quickCallJs("returnCoin", coin, getLotteryNum().toString())
    }

    /**
     * Shows a hint dialog whose OK button notifies the page through returnMessage.
     */
    private fun nextLuckyDialog(hint: String) {
        MessageDialog.show(getString(R.string.sweet_hint), hint, getString(R.string.ok))
            .setOkButtonClickListener { _, _ ->
                agentWeb?.jsAccessEntrace?.quickCallJs("returnMessage", "1")
                // Returning false lets DialogX close the dialog after the click.
                false
            }
    }

    /**
     * Runs on an IO coroutine, reading the device token and network type there before sending the
     * risk check.
     */
    private fun checkRisked() {
        // getNetType is called off the main thread here, while rewarded calls it on whatever
        // thread delivers the callback.
        Platform.launchIO {
            val networkType = getNetType()
            DataRepository.instance.checkTheCheatingRisk(
                SecurityDevice.getInstance().deviceToken.token, networkType,
                stringCallback {
                    onResult {
                        if (it.isSuccess) {
                            val data = it.data
                            val riskResponseBean = if (data != null) {
                                try {
                                    GsonFactory.getGson().fromJson<RiskResponseBean?>(
                                        data, object : TypeToken<RiskResponseBean?>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else null
                            // mark_code 1 means the server flagged the device, so the user is
                            // banned and the lottery count and ad are never prepared.
                            if (riskResponseBean?.mark_code == 1) {
                                banUser()
                            } else {
                                // Order: remaining draws first, then ad setup, then
                                // reportLuckyAppInfo.
                                requestUserLotteryStatisticsNum()
                                adRewardInit()
                                reportLuckyAppInfo()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Requires a logged-in user with an id; otherwise nothing is sent and the device is not
     * blacklisted.
     */
    internal fun banUser() {
        UserManager.userInfo?.user_id?.let {
            DataRepository.instance.banUser(
                it.toString(), stringCallback {
                    onResult { result ->
                        if (result.isSuccess && result.code == 200) {
                            // The blacklist flag is set only after the server confirms with
                            // success and code 200; it then blocks adRewardLoad, adRewardInit and
                            // the risk check on the next view setup.
                            CacheUtils.isBlacklist = true
                            PopTip.show("检测到您设备存在风险，请退出重试")
                        }
                    }
                })
        }
    }


    override fun doBusiness() {

    }

    /**
     * Visibility changes from the base fragment pause and resume the web view in addition to
     * onPause and onResume below.
     */
    override fun onFlySupportVisible() {
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onFlySupportInvisible() {
        agentWeb?.webLifeCycle?.onPause()
    }


    /**
     * Keeps the web view paused while the fragment is paused, matching onResume.
     */
    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }


    /**
     * Stops the countdown so its onFinish cannot touch the dialog or the ad after destroy, then
     * releases the web view.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.stop()
        agentWeb?.webLifeCycle?.onDestroy()
    }
}
