/*
 * Holds two network helpers: one turns NetworkUtils' connection type into a short label, and the
 * other searches an app-market web endpoint by app name and hands back the entry whose package
 * name matches. The search builds a GET request, lets the caller adjust it and executes it through
 * stringCallback. It then parses the body with Gson into HwMarketResponse, scans the nested lists
 * and invokes callback with the match or null.
 */
package com.tornebex.common.utils

import com.tornebex.common.app.CommonConfig
import com.tornebex.common.data.bean.HwMarketData
import com.tornebex.common.data.bean.HwMarketResponse
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.tiamosu.fly.http.FlyHttp
import com.tiamosu.fly.http.request.base.BaseRequest
import com.tiamosu.fly.integration.gson.GsonFactory
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object NetUtils {

    /**
     * Any type outside the listed cases, such as no connection, maps to "NETWORK_NO".
     */
    fun getNetType() = when (NetworkUtils.getNetworkType()) {
        NetworkUtils.NetworkType.NETWORK_ETHERNET -> {
            "ETHERNET"
        }

        NetworkUtils.NetworkType.NETWORK_WIFI -> {
            "WIFI"
        }

        NetworkUtils.NetworkType.NETWORK_5G -> {
            "5G"
        }

        NetworkUtils.NetworkType.NETWORK_4G -> {
            "4G"
        }

        NetworkUtils.NetworkType.NETWORK_3G -> {
            "3G"
        }

        NetworkUtils.NetworkType.NETWORK_2G -> {
            "2G"
        }

        NetworkUtils.NetworkType.NETWORK_UNKNOWN -> {
            "UNKNOWN"
        }

        else -> {
            "NETWORK_NO"
        }
    }

    fun getAppInfoByHwMarket(
        appName: String = CommonConfig.appName,
        packageName: String = CommonConfig.packageName,
        baseRequest: BaseRequest<*>.() -> Unit = {},
        isShowLoading: Boolean = false,
        callback: (hwMarketData: HwMarketData?) -> Unit
    ) {
        // The app name is URL-encoded into the uri parameter, so "My App" becomes
        // searchApp|My+App. One page of up to 25 results is requested with no retries and a
        // one-minute timeout, and baseRequest runs after these defaults.
        val request = FlyHttp.get("https://web-drcn.hispace.dbankcloud.cn/uowap/index")
            .params("uri", "searchApp|${URLEncoder.encode(appName, "UTF-8")}")
            .params("method", "internal.getTabDetail")
            .params("serviceType", "20")
            .params("reqPageNum", "1")
            .params("maxResults", "25")
            .params("version", "10.0.0")
            .params("zone", "")
            .params("locale", "zh")
            .retryCount(0)
            .timeOut(TimeUnit.MINUTES.toMillis(1))
            .apply { baseRequest(this) }
        request.build().execute(
            stringCallback(isShowLoading) {
                onResult { result ->
                    val marketInfo = result.response?.body?.let {
                        try {
                            // An anonymous TypeToken supplies the target type; malformed JSON is
                            // logged and treated as no data.
                            GsonFactory.gson.fromJson<HwMarketResponse>(
                                it,
                                object : TypeToken<HwMarketResponse>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }

                    // Covers both an absent response body and a parse failure.
                    if (marketInfo == null) {
                        callback(null)
                    } else {
                        for (layoutData in marketInfo.layoutData) {
                            for (data in layoutData.dataList) {
                                // Matching is by exact package name, and the first hit across all
                                // layout entries wins; the return ends the scan so callback is not
                                // called again with null.
                                if (packageName == data.packageName) {
                                    callback(data)
                                    return@onResult
                                }
                            }
                        }

                        callback(null)
                    }
                }
            }
        )
    }
}
