package com.example.gemdungeon.ui.js

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import com.example.gemdungeon.ui.fragment.GameFragment
import com.example.gemdungeon.utils.DialogHelper
import com.just.agentweb.AgentWeb
import com.tiamosu.fly.utils.Platform

/**
 * 游戏页 js 桥（window.android），js 回调在子线程，转到主线程处理
 */
class AndroidInterface(
    private val context: Context,
    private val agentWeb: AgentWeb,
    private val fragment: GameFragment
) {

    /** 领取福利：倒计时、礼包弹窗、激励视频 */
    @JavascriptInterface
    fun adRewardLoad() {
        Platform.launchMain { fragment.adRewardLoad() }
    }

    /** 复活弹窗，看视频走福利流程 */
    @JavascriptInterface
    fun showRevive() {
        Platform.launchMain {
            DialogHelper.showReviveDialog(context as? LifecycleOwner ?: fragment) { fragment.adRewardLoad() }
        }
    }

    /** 登录弹窗（密码登录，可转注册/忘记密码），登录后刷新福利次数 */
    @JavascriptInterface
    fun showLogin() {
        Platform.launchMain { DialogHelper.pwdLoginDialog(fragment) { fragment.requestUserLotteryStatisticsNum() } }
    }
}
