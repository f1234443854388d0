/*
 * Parcelable record pairing a username with a creation time kept as a string.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InviteListBean(val username: String,
                          val create_time: String
                          ) : Parcelable
