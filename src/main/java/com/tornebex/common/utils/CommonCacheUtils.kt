/*
 * Persisted counters and flags kept in MmkvHelper. Fifteen ad counters (request, show and click
 * for each of five ad formats) go through a property delegate. There is also a once-per-day open
 * counter and two upload switches that default to on.
 */
package com.tornebex.common.utils

import com.blankj.utilcode.util.TimeUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 公共缓存：广告上报计数、打开天数、设备上报开关，均持久化（MmkvHelper）
 */
object CommonCacheUtils {

    // Each counter is kept under its own property name.
    private class IntCache : ReadWriteProperty<Any?, Int> {
        /**
         * The key comes from the property name, so splashShowCount reads common_splashShowCount. A
         * key never written reads 0 because getInt defaults to 0.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>) = MmkvHelper.getInt("common_${property.name}")
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = MmkvHelper.putInt("common_${property.name}", value)
    }

    var splashRequestCount by IntCache()
    var splashShowCount by IntCache()
    var splashClickCount by IntCache()
    var insertRequestCount by IntCache()
    var insertShowCount by IntCache()
    var insertClickCount by IntCache()
    var nativeRequestCount by IntCache()
    var nativeShowCount by IntCache()
    var nativeClickCount by IntCache()
    var bannerRequestCount by IntCache()
    var bannerShowCount by IntCache()
    var bannerClickCount by IntCache()
    var rewardRequestCount by IntCache()
    var rewardShowCount by IntCache()
    var rewardClickCount by IntCache()

    /**
     * 打开过应用的天数：每天第一次读取时加一，同一天内读取不变
     */
    val openAppDay: Int
        get() {
            // The formatted calendar date is the day marker, so any change of date counts as a new
            // day, however few hours have passed.
            val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
            var days = MmkvHelper.getInt(KEY_OPEN_APP_DAY)
            // Reading has side effects: the first read on a new date adds one and stores that
            // date. With 3 days stored and yesterday's date, the read returns 4 and later reads
            // today keep returning 4. On a fresh install no date is stored, so the first read
            // returns 1.
            if (MmkvHelper.getString(KEY_OPEN_APP_DATE) != today) {
                days += 1
                MmkvHelper.putInt(KEY_OPEN_APP_DAY, days)
                MmkvHelper.putString(KEY_OPEN_APP_DATE, today)
            }
            return days
        }

    /**
     * 是否上报设备信息（默认上报）
     */
    fun isUploadEquip() = MmkvHelper.getBool(KEY_UPLOAD_EQUIP, true)

    /**
     * 设备上报总开关，关闭时不上报（默认打开）
     */
    fun isUploadEquipWithUpId() = MmkvHelper.getBool(KEY_UPLOAD_EQUIP_WITH_UP_ID, true)

    private const val KEY_OPEN_APP_DAY = "common_open_app_day"
    private const val KEY_OPEN_APP_DATE = "common_open_app_date"
    private const val KEY_UPLOAD_EQUIP = "common_upload_equip"
    private const val KEY_UPLOAD_EQUIP_WITH_UP_ID = "common_upload_equip_with_up_id"
}
