/*
 * Parcelable wrapper for a single risk-check result code, which has no default.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RiskResponseBean(
    val mark_code: Int, //1=为验证通过，其他=审核异常
):Parcelable
