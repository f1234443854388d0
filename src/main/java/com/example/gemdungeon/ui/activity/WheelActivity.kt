package com.example.gemdungeon.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.LuckyNumBean
import com.example.gemdungeon.bean.RewardBean
import com.example.gemdungeon.bean.UserLotteryBean
import com.example.gemdungeon.bean.UserStatisticsResultBean
import com.example.gemdungeon.databinding.ActivityWheelBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.utils.NetUtils

/**
 * 幸运转盘：抽奖次数、转动、开奖上报、奖励弹窗
 */
class WheelActivity : BaseActivity() {

    private val dataBinding by lazyDataBinding<ActivityWheelBinding>()

    /** 转盘格子，"other" 格代表清单外的奖品 */
    private val slots = listOf("coin" to "金币", "red_packet" to "红包", "other" to "惊喜好礼")
        .let { it + it }.map { RewardBean(it.first, rewardName = it.second) }

    private var lotteryNum = 0

    override fun getDataBindingConfig() = DataBindingConfig(R.layout.activity_wheel)

    override fun initView(rootView: View?) {
        fillStatus(dataBinding.top)
        dataBinding.wheelTvPrizes.text = slots.joinToString("  ") { it.rewardName }
    }

    override fun initEvent() {
        dataBinding.ivBack.clickNoRepeat { finish() }
        dataBinding.wheelBtnStart.clickNoRepeat { draw() }
    }

    override fun doBusiness() {
        requestLotteryNum()
    }

    private fun requestLotteryNum() {
        DataRepository.instance.userLotteryStatisticsNum(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val bean = runCatching { GsonFactory.gson.fromJson(it.data, LuckyNumBean::class.java) }.getOrNull()
                    showLotteryNum(bean?.available_num ?: 0)
                }
            }
        })
    }

    private fun showLotteryNum(num: Int) {
        lotteryNum = num
        dataBinding.wheelTvNum.text = "剩余次数: $num"
    }

    private fun draw() {
        when {
            CacheUtils.isBlacklist -> PopTip.show("检测到您设备存在风险，请退出重试")
            lotteryNum <= 0 -> PopTip.show(getString(R.string.today_lucky_hint))
            else -> {
                dataBinding.wheelBtnStart.isEnabled = false
                DataRepository.instance.userLotteryStatistics(stringCallback {
                    onResult {
                        if (it.isSuccess && TextUtils.equals(it.msg, "点击成功")) {
                            val bean = runCatching { GsonFactory.gson.fromJson(it.data, UserLotteryBean::class.java) }.getOrNull()
                            if (bean != null) {
                                showLotteryNum(bean.lottery_num)
                                spin(bean)
                                return@onResult
                            }
                        } else {
                            PopTip.show(it.msg)
                        }
                        dataBinding.wheelBtnStart.isEnabled = true
                    }
                })
            }
        }
    }

    /** 转到开出的格子后上报并弹出奖励 */
    private fun spin(bean: UserLotteryBean) {
        val index = slots.indexOfFirst { it.rewardKey == bean.lottery_key || it.rewardName == bean.lottery_name }
            .takeIf { it >= 0 } ?: slots.indexOfFirst { it.rewardKey == "other" }
        val slotAngle = 360f / slots.size
        val wheel = dataBinding.wheelIv
        val target = 360f * 5 - index * slotAngle
        ObjectAnimator.ofFloat(wheel, View.ROTATION, wheel.rotation % 360, target).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dataBinding.wheelBtnStart.isEnabled = true
                    report(bean)
                }
            })
        }.start()
    }

    /** 转盘不看广告，按无广告方式上报 */
    private fun report(bean: UserLotteryBean) {
        DataRepository.instance.userStatisticsFail(NetUtils.getNetType(), stringCallback {
            onResult {
                val result = if (it.isSuccess) {
                    runCatching { GsonFactory.gson.fromJson(it.data, UserStatisticsResultBean::class.java) }.getOrNull()
                } else null
                val price = result?.price ?: 0.0
                val reward = if (price > 0) "${bean.lottery_name} +$price" else bean.lottery_name
                DialogHelper.wheelRewardDialog(this@WheelActivity, reward) { requestLotteryNum() }
            }
        })
    }
}
