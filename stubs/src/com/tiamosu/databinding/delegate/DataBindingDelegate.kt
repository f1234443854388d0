// Stand-in for the tiamosu framework: lazy access to a data-binding page's binding.
package com.tiamosu.databinding.delegate

import androidx.databinding.ViewDataBinding
import com.tiamosu.databinding.page.FlyDataBindingActivity
import com.tiamosu.databinding.page.FlyDataBindingFragment

/** The activity's binding, cast to [T]; [block] runs on it once, at first access. */
@Suppress("UNCHECKED_CAST")
fun <T : ViewDataBinding> FlyDataBindingActivity.lazyDataBinding(block: T.() -> Unit = {}): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { (dataBinding as T).apply(block) }

/** The fragment's binding, cast to [T]; [block] runs on it once, at first access. */
@Suppress("UNCHECKED_CAST")
fun <T : ViewDataBinding> FlyDataBindingFragment.lazyDataBinding(block: T.() -> Unit = {}): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { (dataBinding as T).apply(block) }
