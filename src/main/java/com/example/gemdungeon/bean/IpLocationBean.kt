/*
 * Parcelable record of fifteen string and integer values that can travel between Android
 * components inside an Intent or Bundle.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, either an empty string or zero, so the class can be built with no
 * arguments and any value left unset.
 */
@Parcelize
data class IpLocationBean(val ExtendedLocation: String = "",
                          val OriginQuery: String = "",
                          val appinfo: String = "",
                          val disp_type: Int = 0,
                          val fetchkey: String = "",
                          val location: String = "",
                          val origip: String = "",
                          val origipquery: String = "",
                          val resourceid: String = "",
                          val role_id: Int = 0,
                          val shareImage: Int = 0,
                          val showLikeShare: Int = 0,
                          val showlamp: String = "",
                          val titlecont: String = "",
                          val tplt: String = ""
                          ) : Parcelable
