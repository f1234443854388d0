// Plain stand-in for the analytics SDK (not served here): events are only written to the log.
package com.example.gemdungeon.utils

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject

/**
 * 行为事件上报：register, purchase, ad show/click/end and coins. No analytics SDK is linked, so
 * each event is written to the log under the tag "RangersHelper".
 */
object RangersHelper {
    private const val TAG = "RangersHelper"

    fun init(context: Context) {
        LogUtils.iTag(TAG, "applog init: ${context.packageName}")
    }

    fun register() = onEvent("register")

    fun purchase(
        contentType: String, contentName: String, contentId: String, contentNumber: Int,
        paymentChannel: String, currency: String, isSuccess: Boolean, currencyAmount: Int
    ) = onEvent(
        "purchase", "content_type" to contentType, "content_name" to contentName, "content_id" to contentId,
        "content_number" to contentNumber, "payment_channel" to paymentChannel, "currency" to currency,
        "is_success" to isSuccess, "currency_amount" to currencyAmount
    )

    fun adShow(adType: String) = onEvent("ad_show", "ad_type" to adType)

    fun adClick(adType: String) = onEvent("ad_click", "ad_type" to adType)

    fun adShowEnd(adType: String, status: String) = onEvent("ad_show_end", "ad_type" to adType, "status" to status)

    fun getCoins(coinCount: Int) = onEvent("get_coins", "coin_count" to coinCount)

    private fun onEvent(event: String, vararg params: Pair<String, Any>) {
        val json = JSONObject()
        params.forEach { (k, v) -> json.put(k, v) }
        LogUtils.iTag(TAG, "$event $json")
    }
}
