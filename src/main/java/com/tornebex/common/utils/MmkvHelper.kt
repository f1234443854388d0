/*
 * Typed get and put wrappers over one private SharedPreferences file named common_mmkv. Every call
 * looks the file up again through Utils.getApp(), so the Application must be set in Utils before
 * first use.
 */
package com.tornebex.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * 键值存储。MMKV 的 native 库在 JVM 上无法加载，故存于 SharedPreferences，
 * 取自 Utils 的 Application（CommonApp 中初始化）
 */
object MmkvHelper {

    private val store: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("common_mmkv", Context.MODE_PRIVATE)

    fun getBool(key: String, default: Boolean = false) = store.getBoolean(key, default)

    /**
     * apply() writes to disk in the background, but the new value is visible to the next get at
     * once.
     */
    fun putBool(key: String, value: Boolean) = store.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int = 0) = store.getInt(key, default)

    fun putInt(key: String, value: Int) = store.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long = 0L) = store.getLong(key, default)

    fun putLong(key: String, value: Long) = store.edit().putLong(key, value).apply()

    /**
     * A missing key or a stored null both yield the default, so callers never get null.
     */
    fun getString(key: String, default: String = ""): String = store.getString(key, default) ?: default

    fun putString(key: String, value: String) = store.edit().putString(key, value).apply()
}
