package com.example.gemdungeon.gromore.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.example.gemdungeon.gromore.GMInfoHelper

/**
 * Native (express) ad for the coin dialog: initLoader requests one ad and renders it, then calls
 * onAdLoaded; show puts the rendered view in a container; onDestroy releases it.
 */
object AdNativeUtils {
    private var nativeLoader: GMUnifiedNativeAd? = null
    private var nativeAd: GMNativeAd? = null

    fun initLoader(activity: Activity, onAdLoaded: () -> Unit = {}, onAdFailed: () -> Unit = {}) {
        onDestroy()
        val slot = GMAdSlotNative.Builder().setImageAdSize(NATIVE_WIDTH, NATIVE_HEIGHT).setAdCount(1).build()
        nativeLoader = GMUnifiedNativeAd(activity, GMInfoHelper.nativeCode).apply {
            loadAd(slot, object : GMNativeAdLoadCallback {
                override fun onAdLoaded(ads: List<GMNativeAd>) {
                    val ad = ads.firstOrNull() ?: return onAdFailed.invoke()
                    nativeAd = ad
                    ad.setNativeAdListener(object : GMNativeExpressAdListener {
                        override fun onRenderSuccess(width: Float, height: Float) {
                            if (nativeAd === ad) onAdLoaded.invoke()
                        }

                        override fun onRenderFail(view: View?, msg: String, code: Int) {
                            LogUtils.iTag("phh", "native ad render fail; $code: $msg")
                            onAdFailed.invoke()
                        }
                    })
                    ad.render()
                }

                override fun onAdLoadedFail(adError: AdError) {
                    LogUtils.iTag("phh", "native ad load fail; ${adError.code}: ${adError.message}")
                    onAdFailed.invoke()
                }
            })
        }
    }

    fun show(container: ViewGroup) {
        val view = nativeAd?.expressView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }

    fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        nativeLoader?.destroy()
        nativeLoader = null
    }

    private const val NATIVE_WIDTH = 640
    private const val NATIVE_HEIGHT = 320
}
