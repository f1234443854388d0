package com.example.gemdungeon.gromore.reward

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.example.gemdungeon.user.UserManager

/**
 * Loads one GroMore rewarded video at a time; gmRewardAd is the latest request.
 */
class AdRewardManager(private val activity: Activity, private val loadCallback: GMRewardedAdLoadCallback) {

    var gmRewardAd: GMRewardAd? = null
        private set

    /**
     * @param orientation 1 portrait, 2 landscape
     */
    fun loadAdWithCallback(adUnitId: String, orientation: Int) {
        gmRewardAd?.destroy()
        val slot = GMAdSlotRewardVideo.Builder()
            .setUserID(UserManager.userInfo?.user_id?.toString() ?: "")
            .setOrientation(orientation)
            .build()
        gmRewardAd = GMRewardAd(activity, adUnitId).apply { loadAd(slot, loadCallback) }
    }

    fun destroy() {
        gmRewardAd?.destroy()
        gmRewardAd = null
    }
}
