// Stand-in for the GroMore ad mediation SDK: initialisation (no network; config is ready at once).
package com.bytedance.msdk.api.v2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

class GMAdConfig private constructor(val appId: String, val appName: String, val debug: Boolean) {
    class Builder {
        private var appId = ""
        private var appName = ""
        private var debug = false
        fun setAppId(id: String) = apply { appId = id }
        fun setAppName(name: String) = apply { appName = name }
        fun setDebug(d: Boolean) = apply { debug = d }
        fun build() = GMAdConfig(appId, appName, debug)
    }
}

fun interface GMSettingConfigCallback {
    fun configLoad()
}

object GMMediationAdSdk {
    internal val main = Handler(Looper.getMainLooper())
    private var config: GMAdConfig? = null
    private val waiting = mutableListOf<GMSettingConfigCallback>()

    @JvmStatic
    fun initialize(context: Context, adConfig: GMAdConfig) {
        config = adConfig
        main.post { waiting.toList().forEach { it.configLoad() }; waiting.clear() }
    }

    @JvmStatic
    fun configLoadSuccess(): Boolean = config != null

    @JvmStatic
    fun registerConfigCallback(callback: GMSettingConfigCallback) {
        if (config != null) main.post { callback.configLoad() } else waiting.add(callback)
    }

    @JvmStatic
    fun unregisterConfigCallback(callback: GMSettingConfigCallback) {
        waiting.remove(callback)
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
