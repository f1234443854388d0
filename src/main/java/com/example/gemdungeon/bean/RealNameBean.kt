/*
 * Parcelable pair of a real name and a card number, both defaulting to empty.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RealNameBean(
    val real_name: String = "",
    val card_no : String = ""
):Parcelable
