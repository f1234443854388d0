/*
 * Parcelable bundle of the mobile, password, device_id and gamekey strings, each empty by default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PwdLoginBean(
    val mobile: String = "",
    val password: String = "",            //md5
    val device_id: String = "",
    val gamekey: String = ""
) : Parcelable
