/*
 * Parcelable pair of display text and an integer status value, both required.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatusBean(
    val text:String,            //0-弱实名，1-强实名
    val value:Int,            //0-未激活，1-激活
):Parcelable
