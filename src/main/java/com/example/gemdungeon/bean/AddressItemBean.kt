/*
 * Parcelable address entry with an id. Every field has a default, so it can be built without
 * arguments.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddressItemBean(
    val id: String = "",
    val receive_name: String = "",
    val receive_tel: String = "",
    val receive_address: String = "",
    val default_status: Int = 0            //1-默认地址
) : Parcelable
