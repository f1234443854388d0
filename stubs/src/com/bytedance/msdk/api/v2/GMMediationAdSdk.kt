// Stand-in for the GroMore ad mediation SDK: initialisation (no network; config is ready at once).
package com.bytedance.msdk.api.v2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

class GMAdConfig private constructor(val appId: String) {
    class Builder {
        private var appId = ""
        fun setAppId(id: String) = apply { appId = id }
        fun setAppName(name: String) = this
        fun setDebug(d: Boolean) = this
        fun build() = GMAdConfig(appId)
    }
}

object GMMediationAdSdk {
    internal val main = Handler(Looper.getMainLooper())
    private var config: GMAdConfig? = null

    /** Takes the app's config; nothing is fetched. */
    @JvmStatic
    fun initialize(context: Context, adConfig: GMAdConfig) {
        config = adConfig
    }

    /** The SDK's own permission prompt; the stand-in asks for nothing. */
    @JvmStatic
    fun requestPermissionIfNecessary(context: Context) {}

    /** A plain placeholder where an ad's creative would be. */
    internal fun placeholder(context: Context, label: String): View = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }
}
