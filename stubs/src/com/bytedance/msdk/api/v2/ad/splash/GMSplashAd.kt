// Stand-in for the GroMore ad mediation SDK: splash ad (loads at once; shows a placeholder, dismissed after its countdown).
package com.bytedance.msdk.api.v2.ad.splash

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

interface GMSplashAdLoadCallback {
    fun onSplashAdLoadFail(adError: AdError)
    fun onSplashAdLoadSuccess()
    fun onAdLoadTimeout()
}

interface GMSplashAdListener {
    fun onAdClicked()
    fun onAdShow()
    fun onAdShowFail(adError: AdError)
    fun onAdSkip()
    fun onAdDismiss()
}

class GMSplashAd(private val activity: Activity, private val adUnitId: String) {
    private var listener: GMSplashAdListener? = null
    private var destroyed = false
    var isReady = false
        private set

    fun setAdSplashListener(l: GMSplashAdListener?) { listener = l }

    /**
     * The slot's timeout goes unread here, so onAdLoadTimeout never fires.
     */
    fun loadAd(slot: GMAdSlotSplash, callback: GMSplashAdLoadCallback) {
        GMMediationAdSdk.main.post {
            if (destroyed) return@post
            isReady = true
            callback.onSplashAdLoadSuccess()
        }
    }

    fun showAd(container: ViewGroup) {
        if (!isReady) { listener?.onAdShowFail(AdError(-1, "ad not ready")); return }
        isReady = false
        container.removeAllViews()
        container.addView(GMMediationAdSdk.placeholder(container.context, "AD"),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener?.onAdShow()
        // No click or skip is ever reported here, only the dismiss after the countdown.
        GMMediationAdSdk.main.postDelayed({ if (!destroyed) listener?.onAdDismiss() }, COUNTDOWN_MS)
    }

    fun destroy() { destroyed = true; isReady = false; listener = null }

    private companion object { const val COUNTDOWN_MS = 3000L }
}
