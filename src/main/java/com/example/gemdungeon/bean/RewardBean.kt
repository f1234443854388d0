/*
 * Parcelable description of one reward: its key, icon, name, price and a coin icon, each with a
 * default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardBean(
    val rewardKey: String = "", //奖励key
    val rewardIcon: String = "", //奖品图标
    val rewardName: String = "", //奖品名称
    val rewardPrice:Double = 0.0, //奖品价格
    val icon_wheel_coin: String = "" //金币icon
):Parcelable
