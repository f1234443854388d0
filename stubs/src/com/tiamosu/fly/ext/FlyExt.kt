// Stand-in for the tiamosu framework: view, live-data and view-model shortcuts.
package com.tiamosu.fly.ext

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Click listener of this view that ignores a click coming within [interval] ms of its last accepted one. */
fun View.clickNoRepeat(interval: Long = 500, onClick: (View) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last !in 0 until interval) {
            lastClickTime = now
            onClick(it)
        }
    }
}

/** Observes [liveData] for this page (a fragment's view lifecycle). */
fun <T> LifecycleOwner.addObserve(liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(if (this is Fragment) viewLifecycleOwner else this) { onChanged(it) }
}

fun <VM : ViewModel> ViewModelStoreOwner.viewModel(clazz: Class<VM>, factory: ViewModelProvider.Factory): VM =
    ViewModelProvider(this, factory).get(clazz)
