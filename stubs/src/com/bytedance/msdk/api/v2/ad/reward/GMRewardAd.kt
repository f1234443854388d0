// Stand-in for the GroMore ad mediation SDK: rewarded video (loads at once, shows and grants the reward).
package com.bytedance.msdk.api.v2.ad.reward

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import java.util.UUID

interface GMRewardedAdLoadCallback {
    fun onRewardVideoLoadFail(error: AdError)
    fun onRewardVideoAdLoad()
    fun onRewardVideoCached()
}

interface GMRewardedAdListener {
    fun onRewardedAdClosed()
    fun onVideoComplete()
    fun onVideoError()
    fun onRewardVerify(rewardItem: RewardItem)
    fun onRewardClick()
    fun onRewardedAdShow()
    fun onRewardedAdShowFail(error: AdError)
    fun onSkippedVideo()
}

class GMRewardAd(private val activity: Activity, private val adUnitId: String) {
    private var listener: GMRewardedAdListener? = null
    private var destroyed = false
    var isReady = false
        private set
    /** Filled when an ad is shown. */
    var showEcpm: GMAdEcpmInfo? = null
        private set

    fun loadAd(slot: GMAdSlotRewardVideo, callback: GMRewardedAdLoadCallback) {
        GMMediationAdSdk.main.post {
            if (destroyed) return@post
            isReady = true
            callback.onRewardVideoAdLoad()
            callback.onRewardVideoCached()
        }
    }

    fun setRewardAdListener(l: GMRewardedAdListener?) { listener = l }

    fun showRewardAd(activity: Activity) {
        val l = listener
        if (!isReady) { GMMediationAdSdk.main.post { l?.onRewardedAdShowFail(AdError(-1, "ad not ready")) }; return }
        isReady = false // one load, one show
        // These values are fixed on every show, while the SDK reports the ad actually shown.
        showEcpm = GMAdEcpmInfo("pangle", "pangle", adUnitId, UUID.randomUUID().toString(), 1, "35000")
        // Nothing plays here: show, completion, verified reward and close all arrive in one post.
        GMMediationAdSdk.main.post {
            l?.onRewardedAdShow()
            l?.onVideoComplete()
            l?.onRewardVerify(RewardItem(true, 1f, "reward"))
            l?.onRewardedAdClosed()
        }
    }

    fun destroy() { destroyed = true; isReady = false; listener = null }
}
