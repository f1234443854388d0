/*
 * Holds the id, name and image URL of an exchangeable good and converts them to and from a Parcel
 * in a fixed order.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class ExchangeMyGoodBean(
    val id: Int = 0,
    val name: String = "",
    val image_url: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image_url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeMyGoodBean> = object : Parcelable.Creator<ExchangeMyGoodBean> {
            // ExChangeMyItemBean also calls this reader inline after its flag, so this field order
            // is part of that class's parcel layout too.
            override fun createFromParcel(parcel: Parcel) = ExchangeMyGoodBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<ExchangeMyGoodBean?>(size)
        }
    }
}
