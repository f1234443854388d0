/*
 * Keeps one LocationDelegate per LifecycleOwner in a shared map. The startLocation extension
 * reuses or creates it, and the delegate removes its own entry when the owner is destroyed.
 */
package com.tornebex.common.ext

import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.utils.LocationCallback
import com.tornebex.common.utils.LocationConfig

internal val locationDelegates: MutableMap<LifecycleOwner, LocationDelegate> by lazy { mutableMapOf() }

fun LifecycleOwner.startLocation(config: LocationConfig.() -> Unit = {}, callback: LocationCallback.() -> Unit = {}) {
    // The delegate is created, and subscribes to the lifecycle, only on the first call for an
    // owner.
    locationDelegates.getOrPut(this) {
        LocationDelegate(this)
    }.startLocation(config, callback)
}
