/*
 * Resource, bar and cache helpers resolved against the Application held by Utils. They work
 * without a caller's Context once Utils.init has run, as CommonApp.onCreate does.
 */
package com.tornebex.common.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.Utils

/**
 * 颜色资源 id 转颜色值
 */
fun @receiver:ColorRes Int.toColor(): Int = ContextCompat.getColor(Utils.getApp(), this)

/**
 * Java-facing form; it is renamed because the extension also compiles to a static toColor(int).
 */
@JvmName("colorOf")
fun toColor(@ColorRes id: Int): Int = id.toColor()

/**
 * 资源 id（图片或颜色）转 Drawable
 */
fun @receiver:DrawableRes Int.toDrawable(): Drawable? = ContextCompat.getDrawable(Utils.getApp(), this)

/**
 * 字符串资源 id 转字符串
 */
fun @receiver:StringRes Int.toString2(context: Context): String = context.getString(this)

/**
 * 状态栏高度，像素
 */
val getStatusBarHeight: Int get() = BarUtils.getStatusBarHeight()

/**
 * 清除应用内部缓存目录（含网页与图片缓存）
 */
fun clearCache(): Boolean = CleanUtils.cleanInternalCache()
