/*
 * Collects three optional location handlers through setter calls. Each field stays null until its
 * setter runs, so code in the module that fires them has to skip unset ones.
 */
package com.tornebex.common.utils

import android.location.Address
import android.location.Location

/**
 * 定位回调：开始、成功（位置与地址）、失败（提示信息）
 */
class LocationCallback {

    internal var onLocationStart: (() -> Unit)? = null
    internal var onLocationSuccess: ((location: Location, address: Address) -> Unit)? = null
    internal var onLocationFailed: ((error: String) -> Unit)? = null

    /**
     * Each setter replaces any earlier handler, so only the last one given is kept.
     */
    fun onLocationStart(onLocationStart: () -> Unit) {
        this.onLocationStart = onLocationStart
    }

    fun onLocationSuccess(onLocationSuccess: (location: Location, address: Address) -> Unit) {
        this.onLocationSuccess = onLocationSuccess
    }

    fun onLocationFailed(onLocationFailed: (error: String) -> Unit) {
        this.onLocationFailed = onLocationFailed
    }
}
