/*
 * Looks up the device's position and a reverse-geocoded address, and reports them through
 * LocationCallback hooks. startLocation stops early when there is no network or no location
 * service, then hands off to start on a background coroutine. start fires onLocationStart and
 * picks a provider from Criteria. If a last known fix exists, it geocodes that fix; otherwise
 * requestLocationUpdates listens on the network provider and sets a main-looper timeout. Callback
 * hooks are invoked through launchMain, and every failure path goes through onLocationFailed.
 */
package com.tornebex.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tornebex.common.R
import com.tornebex.common.ext.toString2
import com.blankj.utilcode.util.NetworkUtils
import com.tiamosu.fly.utils.launchIO
import com.tiamosu.fly.utils.launchMain
import com.tiamosu.fly.utils.locationManager

object LocationUtils {

    /**
     * 开始定位服务
     *
     * @param context 上下文
     * @param locationConfig 定位配置
     * @param callback 回调
     */
    fun startLocation(
        context: Context,
        locationConfig: LocationConfig.() -> Unit = {},
        callback: LocationCallback.() -> Unit = {}
    ) {
        // Built first so the two precondition checks below can report failure through the caller's
        // hooks.
        val locationCallback = LocationCallback().apply(callback)

        if (!NetworkUtils.isConnected()) {
            onLocationFailed(
                context,
                locationCallback,
                R.string.common_net_connect_failed.toString2(context)
            )
            return
        }

        if (!TelephoneUtils.isGPSEnabled()) {
            onLocationFailed(
                context,
                locationCallback,
                R.string.common_turn_on_location_service.toString2(context)
            )
            return
        }

        val config = LocationConfig().apply(locationConfig)

        // start calls the last-known lookup and the blocking Geocoder, so it runs off the main
        // thread.
        launchIO {
            start(config, locationCallback, context)
        }
    }

    /**
     * 定位失败后的方法
     *
     * @param context 上下文
     * @param callback 回调
     * @param msg 显示的提示信息
     */
    private fun onLocationFailed(
        context: Context,
        callback: LocationCallback,
        msg: String? = null
    ) {
        launchMain {
            // A null or blank msg, as from updateLocation's calls, falls back to the generic
            // location-failed string.
            callback.onLocationFailed?.invoke(
                if (msg.isNullOrBlank()) {
                    R.string.common_location_failed.toString2(context)
                } else {
                    msg
                } ?: ""
            )
        }
    }

    private fun updateLocation(
        context: Context,
        config: LocationConfig,
        callback: LocationCallback,
        location: Location
    ) {
        try {
            // Requests at most one result; a null list and an empty list both become null through
            // getOrNull(0) and are treated as failure.
            val address = Geocoder(context, config.locale).getFromLocation(
                location.latitude,
                location.longitude, 1
            )?.getOrNull(0)

            if (address == null) {
                onLocationFailed(context, callback)
            } else {
                launchMain {
                    callback.onLocationSuccess?.invoke(location, address)
                }
            }

        } catch (e: Throwable) {
            // Geocoder errors, such as an IOException when the network lookup cannot be made, are
            // reported as the generic failure.
            onLocationFailed(context, callback)
        }
    }

    private fun start(
        config: LocationConfig,
        callback: LocationCallback,
        context: Context
    ) {
        launchMain {
            callback.onLocationStart?.invoke()
        }

        val criteria = Criteria()
        //高精度
        criteria.accuracy = Criteria.ACCURACY_FINE
        //不要求海拔
        criteria.isAltitudeRequired = false
        //不要求方位
        criteria.isBearingRequired = false
        //允许有花费
        criteria.isCostAllowed = true
        //低功耗
        criteria.powerRequirement = Criteria.POWER_LOW
        //不要求速度
        criteria.isSpeedRequired = false
        // Runs after the defaults, so the caller's criteriaOption can override any of them.
        config.criteriaOption.invoke(criteria)

        //从可用的位置提供器中，匹配以上标准的最佳提供器
        val provider: String = try {
            // Only enabled providers are considered; a null result or an exception falls back to
            // config.defaultProvider.
            locationManager?.getBestProvider(criteria, true) ?: config.defaultProvider
        } catch (e: Exception) {
            config.defaultProvider
        }
        val location = locationManager?.getLastKnownLocation(provider)
        if (location != null) {
            updateLocation(context, config, callback, location)
        } else {
            // requestLocationUpdates without a Looper argument delivers on the calling thread's
            // looper, so the call is switched to the main thread.
            launchMain {
                requestLocationUpdates(config, context, callback)
            }
        }
    }

    private fun requestLocationUpdates(
        config: LocationConfig,
        context: Context,
        callback: LocationCallback
    ) {
        val handler = Handler(Looper.getMainLooper())

        //使用本机网络定位进行获取
        @SuppressLint("MissingPermission")
        val locationListener = object : LocationListener {
            override fun onProviderDisabled(provider: String) = Unit
            override fun onProviderEnabled(provider: String) = Unit

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

            override fun onLocationChanged(location: Location) {
                // Cancels the pending timeout and stops updates first, so only this first fix is
                // geocoded and a late timeout cannot also report failure. The geocoder's lookup
                // blocks, so it runs off the main thread.
                handler.removeCallbacksAndMessages(null)
                locationManager?.removeUpdates(this)
                launchIO {
                    updateLocation(context, config, callback, location)
                }
            }
        }

        // Uses the network provider, not the one chosen in start; a zero interval and zero
        // distance deliver the first fix as soon as it arrives.
        locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            0,
            0f,
            locationListener
        )

        // If no fix cancels this within config.timeout milliseconds, the listener is unregistered
        // and failure is reported.
        handler.postDelayed({
            locationManager?.removeUpdates(locationListener)
            onLocationFailed(context, callback)
        }, config.timeout)
    }
}
