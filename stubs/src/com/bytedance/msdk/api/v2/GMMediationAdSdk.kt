// Stand-in for the GroMore ad mediation SDK: initialisation (no network) and its permission prompt.
package com.bytedance.msdk.api.v2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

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

    /** The SDK's own permission prompt: asks an activity's system dialog for those not yet granted. */
    @JvmStatic
    fun requestPermissionIfNecessary(context: Context) {
        val missing = listOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (context is Activity && missing.isNotEmpty()) ActivityCompat.requestPermissions(context, missing.toTypedArray(), 0)
    }

    /** A plain placeholder where an ad's creative would be. */
    internal fun placeholder(context: Context, label: String): View = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }
}
