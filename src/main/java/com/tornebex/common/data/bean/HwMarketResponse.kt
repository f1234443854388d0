/*
 * Gson model for a market search reply, where package names sit two lists deep and every list
 * defaults to empty.
 */
package com.tornebex.common.data.bean

/**
 * 华为应用市场搜索结果：layoutData[].dataList[] 为应用信息
 */
data class HwMarketResponse(val layoutData: List<LayoutData> = emptyList()) {
    data class LayoutData(val dataList: List<HwMarketData> = emptyList())
}

/**
 * Null when the entry has no package name.
 */
data class HwMarketData(val packageName: String? = null)
