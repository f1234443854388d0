package com.example.gemdungeon.gromore.splash

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

/**
 * Loads one GroMore splash ad sized to the screen below the status bar (the upper four fifths when
 * halfScreen, leaving room for the app's logo below).
 */
class AdSplashManager(
    private val activity: Activity,
    private val statusBarHeight: Int,
    private val halfScreen: Boolean,
    private val loadCallback: GMSplashAdLoadCallback,
    private val listener: GMSplashAdListener?
) {
    var splashAd: GMSplashAd? = null
        private set

    fun loadSplashAd(adUnitId: String) {
        splashAd?.destroy()
        val dm = activity.resources.displayMetrics
        val height = (dm.heightPixels - statusBarHeight).let { if (halfScreen) it * 4 / 5 else it }
        val slot = GMAdSlotSplash.Builder().setImageAdSize(dm.widthPixels, height).setTimeOut(TIME_OUT).build()
        splashAd = GMSplashAd(activity, adUnitId).apply {
            setAdSplashListener(listener)
            loadAd(slot, loadCallback)
        }
    }

    fun destroy() {
        splashAd?.destroy()
        splashAd = null
    }

    private companion object {
        const val TIME_OUT = 3500
    }
}
