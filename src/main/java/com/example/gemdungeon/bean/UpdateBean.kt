/*
 * Parcelable update description. version_code and is_force_update are Ints, size and md5 stay
 * strings, and all fields have defaults.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateBean(
    val down_url: String = "",
    val version_code: Int = 0,
    val version_name: String = "",
    val is_force_update: Int = 0,            //1-强制更新
    val size: String = "",
    val md5: String = "",
    val update_log: String = ""
) : Parcelable
