package com.example.gemdungeon.utils

import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.TimeUtils

object CheckRiskUtils {
    private const val CHECK_TIME = "CHECK_TIME"
    private const val CHECK_IS_CAN = "CHECK_IS_CAN"
    private const val CHECK_COUNT = "CHECK_COUNT"

    /**
     * Each read takes one count, which feeds both the % 10 test and the limit. The first read of a
     * day gets 0, giving true.
     */
    val checkIsCan: Boolean
        get() = getCheckCount().let { it % 10 == 0 && it / 20 <= 10 }


    // Returns today's count and increments it; resets the counter on a new day.
    private fun getCheckCount(): Int {
        // A missing or non-today timestamp counts as a new day.
        if (checkTime?.let { TimeUtils.isToday(it) } == true) {
            val count = MmkvHelper.getInt(CHECK_COUNT, 0)
            setCheckCount(count + 1)
            return count
        } else {
            checkTime = TimeUtils.getNowMills()
            setCheckCount(1)
            return 0
        }
    }

    private fun setCheckCount(value: Int) {
        MmkvHelper.putInt(CHECK_COUNT, value)
    }


    private var checkTime: Long?
        get() = MmkvHelper.getLong(CHECK_TIME)
        set(value) {
            MmkvHelper.putLong(CHECK_TIME, value ?: 0L)
        }

}
