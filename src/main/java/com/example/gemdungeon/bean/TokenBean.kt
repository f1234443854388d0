/*
 * Parcelable wrapper for one token string, empty unless set.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenBean(val token: String = "") : Parcelable
