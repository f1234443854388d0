package com.tornebex.common.utils

import android.location.Criteria
import android.location.LocationManager
import java.util.Locale

/**
 * 定位配置
 */
class LocationConfig {
    /** 地址解析所用语言 */
    var locale: Locale = Locale.getDefault()

    /** 等待定位结果的最长时间，毫秒 */
    var timeout: Long = 10_000L

    /** 没有匹配的定位提供器时使用 */
    var defaultProvider: String = LocationManager.NETWORK_PROVIDER

    /** 在默认标准之后调整定位标准 */
    var criteriaOption: Criteria.() -> Unit = {}
}
