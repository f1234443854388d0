/*
 * Contract for receiving a scroll container's current and previous offsets on both axes.
 */
package com.tornebex.common.ui.views.sticky

import android.view.View

/**
 * 接收外层滚动容器（如 NestedScrollView）的滚动位置，用来让吸顶子 view 停在顶部
 */
interface OnStickyScrollChangeListener {
    fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
