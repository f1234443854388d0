/*
 * Parcelable pair of strings. app_info carries serialized JSON text, not parsed objects.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LuckyAppInfoBean(
    val app_info: String = "",            //今日应用使用情况，JSON数组：package_name、app_name、use_time(毫秒)
    val network_status: String = ""
) : Parcelable
