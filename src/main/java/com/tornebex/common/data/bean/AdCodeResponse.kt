package com.tornebex.common.data.bean

/**
 * tp 广告位配置，读自 assets/common_ad_code.json
 */
data class AdCodeResponse(
    val tpSplashAdCode: String = "",
    val tpInsertAdCode: String = "",
    val tpRewardAdCode: String = "",
    val tpCoinNativeAdCode: String = "",
    val tpOtherNativeAdCode: String = "",
    val tpExitNativeAdCode: String = "",
    val tpTbCouponRewardAdCode: String = "",
)
