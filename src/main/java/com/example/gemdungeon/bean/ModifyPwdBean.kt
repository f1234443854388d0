/*
 * Parcelable bundle of the mobile, captcha, password, gamekey and device_id strings, all empty by
 * default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModifyPwdBean(
    val mobile: String = "",
    val captcha: String = "",
    val password: String = "",            //md5
    val gamekey: String = "",
    val device_id: String = ""
) : Parcelable
