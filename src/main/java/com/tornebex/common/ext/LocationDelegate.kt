/*
 * Ties a location request to a LifecycleOwner's lifecycle. Creating the delegate registers it as
 * an observer of the owner. startLocation stores a callback built from the caller's block, then
 * starts LocationUtils, which sends its events on to that stored callback. On destroy the delegate
 * unregisters, removes itself from the shared locationDelegates map and clears the callback, so
 * later events are dropped.
 */
package com.tornebex.common.ext

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.utils.LocationCallback
import com.tornebex.common.utils.LocationConfig
import com.tornebex.common.utils.LocationUtils

internal class LocationDelegate(
    private val owner: LifecycleOwner,
) : DefaultLifecycleObserver {

    private var callback: LocationCallback? = null

    init {
        this.owner.lifecycle.addObserver(this)
    }

    fun startLocation(
        config: LocationConfig.() -> Unit = {},
        locationCallback: LocationCallback.() -> Unit = {},
    ) {
        // If no context can be obtained, nothing is started and the previous callback is kept.
        val context = getContext(owner) ?: return

        // Each call replaces the stored callback, and earlier requests read this field when they
        // fire, so their events also reach the newest callback.
        callback = LocationCallback().apply(locationCallback)

        // Events are forwarded to the current callback, which is cleared once the owner is destroyed
        LocationUtils.startLocation(context, config) {
            onLocationStart {
                callback?.onLocationStart?.invoke()
            }

            onLocationSuccess { location, address ->
                callback?.onLocationSuccess?.invoke(location, address)
            }

            onLocationFailed { error ->
                callback?.onLocationFailed?.invoke(error)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)

        // Removing the entry lets a later startLocation on the same owner create a new delegate.
        locationDelegates.remove(owner)

        callback = null
    }
}
