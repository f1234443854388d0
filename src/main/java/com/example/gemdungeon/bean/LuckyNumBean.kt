/*
 * Parcelable wrapper for one Int count that defaults to zero.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LuckyNumBean(val available_num: Int = 0) : Parcelable      //今日剩余抽奖次数
