// Stand-in for the GroMore ad mediation SDK: native (express) ads (load at once; a placeholder view).
package com.bytedance.msdk.api.v2.ad.nativeAd

import android.content.Context
import android.view.View
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative

interface GMNativeAdLoadCallback {
    fun onAdLoaded(ads: List<GMNativeAd>)
    fun onAdLoadedFail(adError: AdError)
}

interface GMNativeExpressAdListener {
    fun onAdClick() {}
    fun onAdShow() {}
    fun onRenderFail(view: View?, msg: String, code: Int) {}
    fun onRenderSuccess(width: Float, height: Float) {}
}

class GMUnifiedNativeAd(private val context: Context, private val adUnitId: String) {
    private var destroyed = false

    fun loadAd(slot: GMAdSlotNative, callback: GMNativeAdLoadCallback) {
        GMMediationAdSdk.main.post {
            // Always delivers exactly slot.adCount ads and never fails here, while the SDK may
            // return fewer or call onAdLoadedFail.
            if (!destroyed) callback.onAdLoaded(List(slot.adCount) { GMNativeAd(context, slot) })
        }
    }

    fun destroy() { destroyed = true }
}

class GMNativeAd internal constructor(private val context: Context, private val slot: GMAdSlotNative) {
    private var listener: GMNativeExpressAdListener? = null
    /** The rendered view, after render(). */
    var expressView: View? = null
        private set

    fun setNativeAdListener(l: GMNativeExpressAdListener?) { listener = l }

    /**
     * Always succeeds here, so onRenderFail is never called.
     */
    fun render() {
        expressView = GMMediationAdSdk.placeholder(context, "AD").apply {
            minimumHeight = (slot.height * resources.displayMetrics.density / 2).toInt()
            setOnClickListener { listener?.onAdClick() }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { listener?.onAdShow() }
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        GMMediationAdSdk.main.post { listener?.onRenderSuccess(slot.width.toFloat(), slot.height.toFloat()) }
    }

    fun destroy() { listener = null; expressView = null }
}
