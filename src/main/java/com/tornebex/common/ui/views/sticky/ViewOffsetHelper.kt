/*
 * Holds a view a set distance below its laid-out top. onViewLayout must run after every layout so
 * that applyOffsets measures from the new top.
 */
package com.tornebex.common.ui.views.sticky

import android.view.View
import androidx.core.view.ViewCompat

/**
 * 在布局位置之上给 view 加一个纵向偏移，重新布局后仍保持
 */
class ViewOffsetHelper(private val view: View) {

    /** 布局后 view 的 top（不含偏移） */
    var layoutTop = 0
        private set

    private var offsetTop = 0

    fun onViewLayout() {
        layoutTop = view.top
    }

    fun applyOffsets() {
        // Moves the view by the gap between the wanted offset and the current one. For example,
        // with layoutTop 100, top 110 and offsetTop 30, the view moves 20 down.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
    }

    fun setTopAndBottomOffset(offset: Int): Boolean {
        if (offsetTop == offset) return false
        offsetTop = offset
        applyOffsets()
        return true
    }
}
