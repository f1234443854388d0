/*
 * Reports ad and app events, plus device identifiers, to caller-supplied URLs through FlyHttp, and
 * passes each server reply to a callback. reportAction first bumps a per-action counter held in
 * CommonCacheUtils through getActionNum, then sends the new count as the "number" parameter.
 * uploadEquip checks two cached flags and a stored upId, then waits for the OAID before
 * uploadEquipStart posts the identifiers. tmpStatic sends an action and ext with no counter. Every
 * request turns retries off and wraps its reply with stringCallback(false).
 */
package com.tornebex.common.utils

import com.tornebex.common.app.CommonConfig
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.tiamosu.fly.http.FlyHttp

object CommonReportHelper {
    const val ACTION_APP_INIT = "init"
    const val ACTION_SPLASH_REQUEST = "splash_request"
    const val ACTION_SPLASH_SHOW = "splash_show"
    const val ACTION_SPLASH_CLICK = "splash_click"

    const val ACTION_INSERT_REQUEST = "insert_request"
    const val ACTION_INSERT_SHOW = "insert_show"
    const val ACTION_INSERT_CLICK = "insert_click"

    const val ACTION_NATIVE_REQUEST = "native_request"
    const val ACTION_NATIVE_SHOW = "native_show"
    const val ACTION_NATIVE_CLICK = "native_click"

    const val ACTION_BANNER_SHOW = "banner_show"
    const val ACTION_BANNER_CLICK = "banner_click"
    const val ACTION_BANNER_REQUEST = "banner_request"

    const val ACTION_REWARD_REQUEST = "reward_request"
    const val ACTION_REWARD_SHOW = "reward_show"
    const val ACTION_REWARD_CLICK = "reward_click"

    fun reportAction(
        url: String,
        action: String,
        networkPlacementId: String,
        adSourceId: String,
        placementId: String,
        isPrintEnable: Boolean = false,
        onResult: (result: ResultResponse) -> Unit
    ) {
        // The counter is raised before the request goes out, so it advances even if the request
        // then fails; for example, a stored splashRequestCount of 4 becomes 5 and "5" is sent.
        val actionNum = getActionNum(action)
        LogUtils.iTag("ReportAction", "action:$action   number:$actionNum")
        // With retryCount(0), each call makes a single attempt and a failed report is not resent.
        FlyHttp.get(url)
            .params("action", action)
            .params("number", actionNum.toString())
            .params("network_placement_id", networkPlacementId)
            .params("ad_source_id", adSourceId)
            .params("placement_id", placementId)
            .retryCount(0)
            .setPrintEnable(isPrintEnable)
            .build()
            .execute(stringCallback(false) {
                this.onResult {
                    onResult(it)
                }
            })
    }

    /**
     * The default onResult does nothing, so callers may ignore the outcome.
     */
    fun uploadEquip(
        url: String,
        isPrintEnable: Boolean = false,
        onResult: (result: ResultResponse) -> Unit = {}
    ) {
        // First gate: when this flag is false, nothing is sent and the caller still receives a
        // ResultResponse with code 200, as if the upload had succeeded.
        if (!CommonCacheUtils.isUploadEquipWithUpId()) {
            onResult(ResultResponse(200))
            return
        }
        // A null from getString becomes an empty string, so the blank check below also covers a
        // missing UP_ID key.
        val upId =
            SPUtils.getInstance("anythink_sdk")
                .getString("UP_ID") ?: ""
        // The upload is skipped only when isUploadEquip is false and upId is blank; either one
        // alone lets it go ahead, and a skip again reports code 200.
        if (!CommonCacheUtils.isUploadEquip() && upId.isBlank()) {
            onResult(ResultResponse(200))
            return
        }
        // The request is built only inside the OAID callback, so onResult fires after that lookup
        // returns, not when uploadEquip returns.
        UMConfig.getUmOaid { oaid ->
            uploadEquipStart(url, upId, isPrintEnable, onResult, oaid)
        }
    }

    private fun uploadEquipStart(
        url: String,
        upId: String,
        isPrintEnable: Boolean,
        onResult: (result: ResultResponse) -> Unit,
        oaid: String,
    ) {
        // Each identifier is sent twice, under an upper-case and a lower-case key with the same
        // value; mac and upid are sent once.
        FlyHttp.post(url)
            .params("ANDROIDID", CommonConfig.androidId)
            .params("IMEI", CommonConfig.imei)
            .params("OAID", oaid)
            .params("androidid", CommonConfig.androidId)
            .params("imei", CommonConfig.imei)
            .params("oaid", oaid)
            .params("mac", CommonConfig.macAddress)
            .params("upid", upId)
            .retryCount(0)
            .setPrintEnable(isPrintEnable)
            .build()
            .execute(stringCallback(false) {
                this.onResult {
                    onResult(it)
                }
            })
    }

    /**
     * Unlike reportAction, no counter is touched: action and ext are passed through as they are.
     */
    fun tmpStatic(
        url: String,
        action: String,
        ext: String,
        isPrintEnable: Boolean = false,
        onResult: (result: ResultResponse) -> Unit
    ) {
        FlyHttp.get(url)
            .params("action", action)
            .params("ext", ext)
            .retryCount(0)
            .setPrintEnable(isPrintEnable)
            .build()
            .execute(stringCallback(false) {
                this.onResult {
                    onResult(it)
                }
            })
    }

    /**
     * Gives the value sent as "number". A known ad action increments its own stored counter and
     * returns the new value, the init action returns openAppDay as it stands, and any other string
     * returns 1 and changes nothing.
     */
    private fun getActionNum(action: String): Int {
        return when (action) {
            //开屏
            ACTION_SPLASH_REQUEST -> {
                // Each branch writes the incremented value back before reading it, so the returned
                // number always includes the current event.
                CommonCacheUtils.splashRequestCount += 1
                CommonCacheUtils.splashRequestCount
            }
            ACTION_SPLASH_SHOW -> {
                CommonCacheUtils.splashShowCount += 1
                CommonCacheUtils.splashShowCount
            }
            ACTION_SPLASH_CLICK -> {
                CommonCacheUtils.splashClickCount += 1
                CommonCacheUtils.splashClickCount
            }

            //插屏
            ACTION_INSERT_REQUEST -> {
                CommonCacheUtils.insertRequestCount += 1
                CommonCacheUtils.insertRequestCount
            }
            ACTION_INSERT_SHOW -> {
                CommonCacheUtils.insertShowCount += 1
                CommonCacheUtils.insertShowCount
            }
            ACTION_INSERT_CLICK -> {
                CommonCacheUtils.insertClickCount += 1
                CommonCacheUtils.insertClickCount
            }

            //信息流
            ACTION_NATIVE_REQUEST -> {
                CommonCacheUtils.nativeRequestCount += 1
                CommonCacheUtils.nativeRequestCount
            }
            ACTION_NATIVE_SHOW -> {
                CommonCacheUtils.nativeShowCount += 1
                CommonCacheUtils.nativeShowCount
            }
            ACTION_NATIVE_CLICK -> {
                CommonCacheUtils.nativeClickCount += 1
                CommonCacheUtils.nativeClickCount
            }

            //横幅
            ACTION_BANNER_SHOW -> {
                CommonCacheUtils.bannerShowCount += 1
                CommonCacheUtils.bannerShowCount
            }
            ACTION_BANNER_CLICK -> {
                CommonCacheUtils.bannerClickCount += 1
                CommonCacheUtils.bannerClickCount
            }
            ACTION_BANNER_REQUEST -> {
                CommonCacheUtils.bannerRequestCount += 1
                CommonCacheUtils.bannerRequestCount
            }

            //激励
            ACTION_REWARD_REQUEST -> {
                CommonCacheUtils.rewardRequestCount += 1
                CommonCacheUtils.rewardRequestCount
            }
            ACTION_REWARD_SHOW -> {
                CommonCacheUtils.rewardShowCount += 1
                CommonCacheUtils.rewardShowCount
            }
            ACTION_REWARD_CLICK -> {
                CommonCacheUtils.rewardClickCount += 1
                CommonCacheUtils.rewardClickCount
            }
            //app初始化
            ACTION_APP_INIT -> {
                // No increment happens here; openAppDay is read as it stands, so repeated init
                // reports on the same cached value send the same number.
                CommonCacheUtils.openAppDay
            }
            else -> 1
        }
    }
}
