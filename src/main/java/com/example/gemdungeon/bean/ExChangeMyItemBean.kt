/*
 * Holds one exchange record, with receiver, delivery and status fields and an optional nested
 * good, and converts it to and from an Android Parcel. writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back in that same order. Adding, removing or
 * reordering a field therefore needs the same change on both sides, or every later value is read
 * from the wrong slot.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class ExChangeMyItemBean(
    val id: String = "",
    val userId: String = "",
    val exchange_good_id: Int = 0,
    val exchange_value: Double = 0.0,
    val user_address_id: String = "",
    val receive_name: String = "",
    val receive_address: String = "",
    val receive_tel: String = "",
    val delivery_name: String = "",
    val delivery_no: String = "",
    val status: Int = 0,
    val receive_number: Int = 1, // 兑换的实物数量
    val remark: String = "",
    val create_time: String = "",
    val update_time: String = "",
    val good: ExchangeMyGoodBean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeInt(exchange_good_id)
        parcel.writeDouble(exchange_value)
        parcel.writeString(user_address_id)
        parcel.writeString(receive_name)
        parcel.writeString(receive_address)
        parcel.writeString(receive_tel)
        parcel.writeString(delivery_name)
        parcel.writeString(delivery_no)
        parcel.writeInt(status)
        parcel.writeInt(receive_number)
        parcel.writeString(remark)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        // a leading flag marks whether the optional good follows
        if (good == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The good is written inline into this same parcel, right after the flag, so the
            // reader must parse it at that exact position.
            good.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 reports that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExChangeMyItemBean> = object : Parcelable.Creator<ExChangeMyItemBean> {
            // The properties are non-null Strings, so readString() gets back a value and the !!
            // only throws on a parcel not written by this class. A flag of 0 gives a null good;
            // any other value, such as the 1 written above, reads the nested good in place.
            override fun createFromParcel(parcel: Parcel) = ExChangeMyItemBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ExchangeMyGoodBean.CREATOR.createFromParcel(parcel)
            )
            // The array holds only nulls until callers fill it.
            override fun newArray(size: Int) = arrayOfNulls<ExChangeMyItemBean?>(size)
        }
    }
}
