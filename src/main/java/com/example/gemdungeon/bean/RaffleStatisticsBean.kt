/*
 * Parcelable record of one raffle draw tied to an ad request, carrying the prize, the ad network
 * slot, the request ID, the bidding mode and the expected eCPM.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a partly filled instance can still be built.
 */
@Parcelize
data class RaffleStatisticsBean(
    val lottery_key: String = "",  //抽奖商品key
    val lottery_name: String = "",  //抽奖商品标题
    val lottery_count: String = "",  //抽奖商品抽奖价格（红包为0.1、0.3等，奖品为实物奖品标题）
    val ad_network_platform_name: String = "",  //广告商CSJ（穿山甲）/广点通GDT/快手KS/百度BD/ 有米YOUMI/七魔流量平台
    val ad_network_rit_id: String = "",  //接入广告商生成的广告位ID
    val request_id: String = "",  //广告请求唯一ID
    val req_bidding_type: Int = 0,  //广告瀑布流（模式）
    val pre_ecpm: Double = 0.0,  //竞价广告的预期ecpm
    val network_status: String = ""
):Parcelable
