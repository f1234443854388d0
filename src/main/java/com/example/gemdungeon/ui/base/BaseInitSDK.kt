// initUm is a plain stand-in for the Umeng analytics SDK's start (not served here): it only logs.
package com.example.gemdungeon.ui.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.update.utils.AppUpdateUtils
import com.example.gemdungeon.utils.RangersHelper
import com.kongzue.dialogx.DialogX
import net.security.device.api.SecurityDevice

/**
 * 第三方 SDK 初始化，在用户同意隐私协议之后调用。
 */
object BaseInitSDK {
    private const val TAG = "BaseInitSDK"

    /** 友盟统计：the Umeng SDK is not linked into this build, so nothing is started. */
    fun initUm(context: Context) {
        LogUtils.iTag(TAG, "umeng sdk not linked, init skipped: ${context.packageName}")
    }

    /** 阿里云设备风险识别，GameFragment 的风险检测读它的 deviceToken */
    fun initAli(context: Context) {
        SecurityDevice.getInstance().init(context, Config.aliAppKey) { code -> LogUtils.iTag(TAG, "security device init: $code") }
    }

    fun initDialogX(context: Context) {
        DialogX.init(context)
    }

    fun initUpdate(application: Application) {
        AppUpdateUtils.init(application)
    }

    /** GroMore 聚合广告，使用游戏配置下发的 appId 与应用名 */
    fun initGromore(context: Context) {
        GMMediationAdSdk.initialize(
            context, GMAdConfig.Builder()
                .setAppId(GMInfoHelper.gmAppId)
                .setAppName(GMInfoHelper.gmAppName)
                .setDebug(AppUtils.isAppDebug())
                .build()
        )
    }

    fun initAppLog(context: Context) {
        RangersHelper.init(context)
    }
}
