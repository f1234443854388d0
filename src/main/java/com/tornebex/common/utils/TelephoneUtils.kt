/*
 * Two device queries that swallow failures: the IMEI falls back to an empty string, and the GPS
 * check falls back to false when the location service is unavailable.
 */
package com.tornebex.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.Utils

object TelephoneUtils {

    /**
     * IMEI；无权限或系统不再提供（Android 10 起）时为空串
     */
    @SuppressLint("MissingPermission")
    fun getIMEI(): String = try {
        PhoneUtils.getIMEI() ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * GPS 定位服务是否打开
     */
    fun isGPSEnabled(): Boolean {
        // as? gives null when the service is not a LocationManager, and the == true comparison
        // then turns null into false.
        val manager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
    }
}
