/*
 * Parcelable bundle of the mobile, captcha, gamekey and device_id strings, all empty by default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VerificationLoginBean(
    val mobile: String = "",
    val captcha: String = "",
    val gamekey: String = "",
    val device_id: String = ""
) : Parcelable
