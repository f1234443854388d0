/*
 * Parcelable lottery entry of two strings plus an Int count, all defaulting to empty or zero.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserLotteryBean(
    val lottery_key: String = "",            //抽奖商品key
    val lottery_name: String = "",            //抽奖商品标题
    val lottery_num: Int = 0            //剩余抽奖次数
) : Parcelable
