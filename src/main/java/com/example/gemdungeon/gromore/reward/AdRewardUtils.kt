/*
 * Wraps one rewarded video ad. initLoader creates the AdRewardManager with load callbacks, and
 * initListener builds the playback listener from optional lambdas. load requests an ad using
 * GMInfoHelper.rewardCode. show attaches the listener and plays the ad if one is ready, and
 * otherwise only starts a load. The loading flag is shared by load and the three load callbacks so
 * that only one request is in flight. initLoader must run before load or show, since every call
 * goes through adRewardManager with safe calls and does nothing while it is null. destroy releases
 * the manager and drops the listener.
 */
package com.example.gemdungeon.gromore.reward

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdRewardUtils {
    private companion object {
        /**
         * Label passed to every RangersHelper event sent from this class.
         */
        const val AD_TYPE = "AD_激励"
    }

    internal var adRewardManager: AdRewardManager? = null
    private var adRewardListener: GMRewardedAdListener? = null
    /**
     * Set in load after a request starts, and cleared again by each of the three load callbacks.
     */
    private var loading = false // 防止重复请求

    fun initListener(
        showListener: () -> Unit = {},
        showFailListener: () -> Unit = {},
        clickListener: () -> Unit = {},
        closeListener: () -> Unit = {},
        completeListener: () -> Unit = {},
        errorListener: () -> Unit = {},
        verifyListener: (GMAdEcpmInfo) -> Unit = {},
        skipListener: () -> Unit = {},
    ) {
        // 激励
        adRewardListener = object : GMRewardedAdListener {
            /**
             * 激励视频广告被关闭
             */
            override fun onRewardedAdClosed() {
                LogUtils.iTag("phh", "reward ad close")
                closeListener()
            }

            /**
             * 激励视频广告完成播放
             */
            override fun onVideoComplete() {
                LogUtils.iTag("phh", "reward ad complete")
                completeListener()
            }

            /**
             * 激励视频广告播放失败
             */
            override fun onVideoError() {
                LogUtils.iTag("phh", "reward ad error")
                // Only a playback error reports a failed show to RangersHelper;
                // onRewardedAdShowFail does not report one.
                RangersHelper.adShowEnd(AD_TYPE, status = "fail")
                errorListener()
            }

            /**
             * 激励视频广告播放完成，检验广告奖励有效性回调
             * @param rewardItem 奖励信息
             */
            override fun onRewardVerify(rewardItem: RewardItem) {
                // The eCPM comes from the ad currently held by the manager, so verifyListener is
                // skipped when the manager, the ad or its showEcpm is null.
                adRewardManager?.gmRewardAd?.let { gmRewardAd ->
                    val showEcpm = gmRewardAd.showEcpm
                    LogUtils.iTag("phh", "reward ad verify: ${showEcpm?.adnName}, preEcpm: ${showEcpm?.preEcpm}")
                    showEcpm?.let { verifyListener(it) }
                }
            }

            /**
             * 激励视频广告点击回调
             */
            override fun onRewardClick() {
                LogUtils.iTag("phh", "reward ad click")
                RangersHelper.adClick(AD_TYPE)
                clickListener()
            }

            /**
             * 激励视频广告已播放
             */
            override fun onRewardedAdShow() {
                LogUtils.iTag("phh", "reward ad show")
                RangersHelper.adShow(AD_TYPE)
                showListener()
            }

            /**
             * 激励视频广告播放失败
             * @param error 激励视频广告播放失败的原因
             */
            override fun onRewardedAdShowFail(error: AdError) {
                LogUtils.iTag("phh", "reward ad fail; " + error.code + ": " + error.message)
                showFailListener()
            }

            /**
             * 广告发生跳过操作
             */
            override fun onSkippedVideo() {
                LogUtils.iTag("phh", "reward ad skip")
                skipListener()
            }
        }
    }

    fun initLoader(
        activity: Activity,
        loadFailCallback: () -> Unit = {},
        loadSuccessCallback: () -> Unit = {},
        loadCachedCallback: () -> Unit = {},
    ) {
        // Each call replaces the previous manager and its callback.
        adRewardManager = AdRewardManager(activity, object : GMRewardedAdLoadCallback {
            override fun onRewardVideoLoadFail(error: AdError) {
                LogUtils.iTag("phh", "reward ad load fail; " + error.code + ": " + error.message)
                // Clearing the flag in failure, success and cached callbacks alike lets the next
                // load call issue a new request.
                loading = false
                loadFailCallback()
            }

            override fun onRewardVideoAdLoad() {
                LogUtils.iTag("phh", "reward ad load success")
                loading = false
                loadSuccessCallback()
            }

            override fun onRewardVideoCached() {
                LogUtils.iTag("phh", "reward ad load cache success")
                loading = false
                loadCachedCallback()
            }
        })
    }

    fun load() {
        // Example: a second load before any callback arrives returns here, and so does a load made
        // while an ad is already ready.
        if (loading) return
        val isAdReady = adRewardManager?.gmRewardAd?.isReady == true
        if (isAdReady) return

        adRewardManager?.loadAdWithCallback(GMInfoHelper.rewardCode, 1)
        loading = true
    }

    fun show(activity: Activity) {
        // Example: with no manager or an ad that is not ready, this is false and the call falls
        // through to load.
        val isAdReady = adRewardManager?.gmRewardAd != null && (adRewardManager?.gmRewardAd?.isReady == true)
        if (isAdReady) {
            // The listener is attached just before showing, so the one from the latest
            // initListener call is used.
            adRewardManager?.gmRewardAd?.setRewardAdListener(adRewardListener)
            adRewardManager?.gmRewardAd?.showRewardAd(activity)
        } else {
            // A fallback load does not play the ad afterwards; show has to be called again, for
            // example from loadSuccessCallback.
            load()
        }
    }

    fun isReady(): Boolean = adRewardManager?.gmRewardAd?.isReady == true;

    fun destroy() {
        adRewardManager?.destroy()
        adRewardListener = null
    }
}
