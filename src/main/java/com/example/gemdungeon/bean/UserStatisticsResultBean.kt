/*
 * Parcelable result holding a Double price and an Int flag, both zero by default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserStatisticsResultBean(
    val price: Double = 0.0,            //本次获得的金币
    val game_addiction_enable: Int = 0            //1-激励视频达标
) : Parcelable
