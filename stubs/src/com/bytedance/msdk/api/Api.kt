// Stand-in for the GroMore ad mediation SDK: error and eCPM info types.
package com.bytedance.msdk.api

class AdError(@JvmField val code: Int, @JvmField val message: String)

/** What the shown ad earned; the stand-in fills it when an ad is shown. */
class GMAdEcpmInfo(
    val adnName: String,
    val adNetworkPlatformName: String,
    val adNetworkRitId: String,
    val requestId: String,
    val reqBiddingType: Int,
    val preEcpm: String
)
