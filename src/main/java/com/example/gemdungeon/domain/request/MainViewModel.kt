/*
 * Fetches the game and ad configuration for this app and spreads it to the rest of the program.
 * requestGameInfo shows a loading state, asks DataRepository for the info keyed by the app's own
 * package name, and parses the JSON reply into GameInfo. saveAdInfo then copies each ad switch and
 * code into the static fields of GMInfoHelper. Only after that is gameInfo updated, so observers
 * of the LiveData can already read the filled-in GMInfoHelper values.
 */
package com.example.gemdungeon.domain.request

import androidx.lifecycle.MutableLiveData
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.utils.repository.DataRepository

class MainViewModel : CommonViewModel(){
    val gameInfo: MutableLiveData<GameInfo> by lazy {
        MutableLiveData()
    }

    /**
     * 获取游戏及广告配置信息
     */
    fun requestGameInfo() {
        showLoading()
        DataRepository.getInstance().gameInfo(AppUtils.getAppInfo()?.packageName!!, stringCallback {
            onResult { result ->
                hideLoading()
                // If the reply cannot be parsed, the callback stops here, and neither GMInfoHelper
                // nor gameInfo changes.
                val info = GsonUtils.fromJson(result.data, GameInfo::class.java) ?: return@onResult
                saveAdInfo(info)
                // Setting value delivers the result to active observers on the calling thread,
                // after saveAdInfo has run.
                gameInfo.value = info
            }
        })
    }

    private fun saveAdInfo(info: GameInfo) {
        // Each status flag is true only when the server field is exactly 1, so 0, 2 or any other
        // value turns that ad type off; codes are trimmed so surrounding whitespace does not reach
        // the ad loader.
        GMInfoHelper.gmStatus = info.ad_status == 1
        GMInfoHelper.gmAppId = info.game_ad_app_id.trim()
        GMInfoHelper.gmAppName = info.game_app_name.trim()

        GMInfoHelper.rewardStatus = info.ad_incentive_video_status == 1
        GMInfoHelper.rewardCode = info.ad_incentive_video_code_id.trim()

        GMInfoHelper.splashStatus = info.ad_open_screen_video_status == 1
        GMInfoHelper.splashCode = info.ad_open_screen_video_code_id.trim()

        GMInfoHelper.insertStatus = info.ad_plaque_status == 1
        GMInfoHelper.insertCode = info.ad_plaque_code_id.trim()

        GMInfoHelper.bannerStatus = info.ad_banner_status == 1
        GMInfoHelper.bannerCode = info.ad_banner_code_id.trim()

        // The native slot is filled from the full-screen video fields of GameInfo.
        GMInfoHelper.nativeStatus = info.ad_full_screen_video_status == 1
        GMInfoHelper.nativeCode = info.ad_full_screen_video_code_id.trim()

        // Logs every stored value in one call so the whole configuration can be checked together.
        LogUtils.dTag("phh",
            "gmStatus = ${GMInfoHelper.gmStatus}",
            "gmAppId = ${GMInfoHelper.gmAppId}",
            "gmAppName = ${GMInfoHelper.gmAppName}",
            "rewardStatus = ${GMInfoHelper.rewardStatus}",
            "rewardCode = ${GMInfoHelper.rewardCode}",
            "splashStatus = ${GMInfoHelper.splashStatus}",
            "splashCode = ${GMInfoHelper.splashCode}",
            "insertStatus = ${GMInfoHelper.insertStatus}",
            "insertCode = ${GMInfoHelper.insertCode}",
            "bannerStatus = ${GMInfoHelper.bannerStatus}",
            "bannerCode = ${GMInfoHelper.bannerCode}",
            "nativeStatus = ${GMInfoHelper.nativeStatus}",
            "nativeCode = ${GMInfoHelper.nativeCode}",
            )

    }
}
