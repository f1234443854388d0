/*
 * Carries the good id, address id and quantity of an exchange request through a Parcel. The three
 * fields are written and read in the same order, and receive_number defaults to 1.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class ExchangeBean(
    var exchange_good_id: String = "",
    val user_address_id: String = "",
    var receive_number: Int = 1
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(exchange_good_id)
        parcel.writeString(user_address_id)
        parcel.writeInt(receive_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<ExchangeBean> {
        override fun createFromParcel(parcel: Parcel): ExchangeBean {
            return ExchangeBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ExchangeBean?> {
            return arrayOfNulls(size)
        }
    }
}
