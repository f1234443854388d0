/*
 * Small helpers for RecyclerView setup, throttled adapter item clicks and Glide image loading.
 */
package com.tornebex.common.ext

import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 设置 RecyclerView 的布局管理器（默认纵向线性）与适配器
 */
fun RecyclerView.init(
    layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
    adapter: RecyclerView.Adapter<*>,
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    // Returns the same view so calls can be chained.
    return this
}

/**
 * 条目点击，间隔 interval 毫秒内的重复点击被忽略
 */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(
    interval: Long = 500L,
    onItemClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit,
) {
    // lastClickTime lives in this closure, so one throttle is shared by all items of the adapter.
    // With the 500 ms default, taps at t, t+300 and t+600 give clicks at t and t+600.
    var lastClickTime = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            onItemClick(adapter, view, position)
        }
    }
}

/**
 * 加载图片：网址、文件、资源 id 等 Glide 支持的来源
 */
fun ImageView.loadImage(model: Any?) {
    // Glide.with(this) ties the load to the view's host lifecycle.
    Glide.with(this).load(model).into(this)
}

/**
 * 加载圆形图片
 */
fun ImageView.loadCircleImage(model: Any?) {
    // circleCrop crops the image to a circle before it is set on the view.
    Glide.with(this).load(model).circleCrop().into(this)
}
