package com.example.gemdungeon.gromore.banner

import android.app.Activity
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.example.gemdungeon.gromore.GMInfoHelper

/**
 * Banner ad: initListener, then initLoader, then load; show puts the loaded banner in a container.
 * While paused (onPause until onResume) no new banner is requested.
 */
class AdBannerUtils {
    private var activity: Activity? = null
    private var bannerAd: GMBannerAd? = null
    private var listener: GMBannerAdListener? = null
    private var loadCallback: GMBannerAdLoadCallback? = null
    private var paused = false

    fun initListener(onAdShow: () -> Unit = {}) {
        listener = object : GMBannerAdListener {
            override fun onAdShow() {
                LogUtils.iTag("phh", "banner ad show")
                onAdShow.invoke()
            }

            override fun onAdShowFail(adError: AdError) {
                LogUtils.iTag("phh", "banner ad show fail; ${adError.code}: ${adError.message}")
            }
        }
    }

    fun initLoader(activity: Activity, onAdFailed: () -> Unit = {}, onAdLoaded: () -> Unit = {}) {
        this.activity = activity
        loadCallback = object : GMBannerAdLoadCallback {
            override fun onAdFailedToLoad(adError: AdError) {
                LogUtils.iTag("phh", "banner ad load fail; ${adError.code}: ${adError.message}")
                onAdFailed.invoke()
            }

            override fun onAdLoaded() {
                onAdLoaded.invoke()
            }
        }
    }

    fun load() {
        val act = activity ?: return
        val callback = loadCallback ?: return
        if (paused) return
        bannerAd?.destroy()
        bannerAd = GMBannerAd(act, GMInfoHelper.bannerCode).apply {
            setAdBannerListener(listener)
            loadAd(GMAdSlotBanner.Builder().setImageAdSize(BANNER_WIDTH, BANNER_HEIGHT).build(), callback)
        }
    }

    fun show(container: ViewGroup) {
        val view = bannerAd?.bannerView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }

    fun onResume() {
        paused = false
    }

    fun onPause() {
        paused = true
    }

    fun onDestroy() {
        bannerAd?.destroy()
        bannerAd = null
        activity = null
        listener = null
        loadCallback = null
    }

    private companion object {
        const val BANNER_WIDTH = 320
        const val BANNER_HEIGHT = 50
    }
}
