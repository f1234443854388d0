/*
 * Parcelable wrapper for a single Long countdown, zero by default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NextTimeBean(val countdown: Long = 0) : Parcelable      //下次可抽奖的时间，毫秒时间戳
