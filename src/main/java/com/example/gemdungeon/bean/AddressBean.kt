package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The address sent to add or edit; id "0" adds a new one.
 */
@Parcelize
data class AddressBean(
    val receive_name: String = "",
    val receive_tel: String = "",
    val receive_address: String = "",
    val default_status: Int = 0,            //1-默认地址
    val id: String = "0",
    val is_delete: String = "0"
) : Parcelable
