// Stand-in for the tiamosu framework: background and main-thread runners, and the location service.
package com.tiamosu.fly.utils

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Platform {
    private val io: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "fly-io").apply { isDaemon = true } }

    /** Runs [block] on a background thread. */
    @JvmStatic
    fun launchIO(block: () -> Unit) = io.execute(block)

    /** Runs [block] on the main thread: at once when already there, else posted to it. */
    @JvmStatic
    fun launchMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}

fun launchIO(block: () -> Unit) = Platform.launchIO(block)

fun launchMain(block: () -> Unit) = Platform.launchMain(block)

/** The application's location service. */
val locationManager: LocationManager?
    get() = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
