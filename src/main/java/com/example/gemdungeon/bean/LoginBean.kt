/*
 * Parcelable record of five string values, each defaulting to empty, so any can be omitted when
 * constructing it.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginBean(val mobile: String = "",
                     val password: String = "",
                     val captcha: String = "",
                     val gamekey: String = "",
                     val device_id: String = ""
                     ): Parcelable
