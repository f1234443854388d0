// Stand-in for the GroMore ad mediation SDK: banner ad (loads at once; a placeholder view, shown when attached).
package com.bytedance.msdk.api.v2.ad.banner

import android.app.Activity
import android.view.View
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

interface GMBannerAdLoadCallback {
    fun onAdFailedToLoad(adError: AdError)
    fun onAdLoaded()
}

interface GMBannerAdListener {
    fun onAdOpened() {}
    fun onAdLeftApplication() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdShow() {}
    fun onAdShowFail(adError: AdError) {}
}

class GMBannerAd(private val activity: Activity, private val adUnitId: String) {
    private var listener: GMBannerAdListener? = null
    private var destroyed = false
    /** The banner's view once loaded, else null. */
    var bannerView: View? = null
        private set

    fun setAdBannerListener(l: GMBannerAdListener?) { listener = l }

    /**
     * Never fails and never reads the slot's width here, while the SDK can report a failed request
     * through onAdFailedToLoad.
     */
    fun loadAd(slot: GMAdSlotBanner, callback: GMBannerAdLoadCallback) {
        GMMediationAdSdk.main.post {
            if (destroyed) return@post
            bannerView = GMMediationAdSdk.placeholder(activity, "AD").apply {
                minimumHeight = (slot.height * resources.displayMetrics.density).toInt()
                setOnClickListener { listener?.onAdClicked() }
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) { listener?.onAdShow() }
                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
            callback.onAdLoaded()
        }
    }

    fun destroy() { destroyed = true; bannerView = null; listener = null }
}
