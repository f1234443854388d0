/*
 * Parcelable countdown pair of formatted display text and the remaining time as a Long, both
 * required.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeBean(
    val text:String,            //弱实名倒计时，返回格式：00:00:00
    val value:Long,            //倒计时剩余时间
):Parcelable
