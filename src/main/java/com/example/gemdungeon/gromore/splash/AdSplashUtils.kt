/*
 * Wraps a splash ad manager so callers can drive it with plain lambdas. Call initListener first,
 * because initLoader stops when no listener is stored; initLoader then builds an AdSplashManager
 * from that listener and a load callback. Load failures and timeouts both go to failCallback, and
 * success goes to successCallback. show either displays a ready ad or starts a load, and destroy
 * releases the manager and drops the listener, so initListener is needed again before another
 * initLoader.
 */
package com.example.gemdungeon.gromore.splash

import android.app.Activity
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.example.gemdungeon.gromore.GMInfoHelper

class AdSplashUtils {

    /**
     * Stays null until initLoader runs with a listener set; load, show and destroy use safe calls,
     * so before that they do nothing.
     */
    private var mAdSplashManager: AdSplashManager? = null
    private var mSplashListener: GMSplashAdListener? = null

    companion object {
        @Deprecated("unused")
        private const val AD_TYPE: String = "AD_开屏"
    }

    /**
     * 创建监听
     */
    fun initListener(
        clickListener: () -> Unit = {},
        showListener: () -> Unit = {},
        showFailListener: () -> Unit = {},
        skipListener: () -> Unit = {},
        dismissListener: () -> Unit = {}
    ) {
        // Each ad event calls its matching lambda; onAdShowFail discards the AdError, so
        // showFailListener gets no cause.
        mSplashListener = object : GMSplashAdListener {
            override fun onAdClicked() {
                clickListener()
            }

            override fun onAdShow() {
                showListener()
            }

            override fun onAdShowFail(adError: AdError) {
                showFailListener()
            }

            override fun onAdSkip() {
                skipListener()
            }

            override fun onAdDismiss() {
                dismissListener()
            }
        }
    }

    /**
     * 创建广告加载类
     */
    fun initLoader(
        activity: Activity,
        statusBarHeight: Int,
        failCallback: () -> Unit = {},
        successCallback: () -> Unit = {}
    ) {
        // Without a listener it logs a warning and returns, leaving mAdSplashManager as it was.
        if (mSplashListener == null) {
            LogUtils.wTag("phh", "先要初始化监听")
            return
        }
        mAdSplashManager = AdSplashManager(
            activity,
            statusBarHeight,
            false,
            object : GMSplashAdLoadCallback {
                override fun onSplashAdLoadFail(adError: AdError) {
                    failCallback()
                }

                override fun onSplashAdLoadSuccess() {
                    successCallback()
                }

                // A timeout reaches the caller exactly like a load failure.
                override fun onAdLoadTimeout() {
                    failCallback()
                }
            },
            mSplashListener
        )
    }

    fun load() {
        // When an ad is already ready, no second request is made.
        if (mAdSplashManager?.splashAd?.isReady == true) {
            return
        }
        mAdSplashManager?.loadSplashAd(GMInfoHelper.splashCode)
    }

    fun show(containerView: ViewGroup) {
        // If nothing is ready, show only starts a load and displays nothing, so the caller must
        // call show again, for example from successCallback.
        if (mAdSplashManager?.splashAd?.isReady == true) {
            mAdSplashManager?.splashAd?.showAd(containerView)
        } else {
            load()
        }
    }

    fun destroy() {
        mAdSplashManager?.destroy()
        // After this, initLoader returns early until initListener runs again.
        mSplashListener = null
    }

}
