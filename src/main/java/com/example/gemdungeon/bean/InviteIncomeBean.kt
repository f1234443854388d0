/*
 * Wraps a single withdrawable amount as a Double and converts it to and from a Parcel.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class InviteIncomeBean(
    val distribution_income: Double = 0.0 //我的可提现金额
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(distribution_income)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteIncomeBean> = object : Parcelable.Creator<InviteIncomeBean> {
            // The single double is read back exactly as writeToParcel wrote it, so the amount
            // survives the round trip unchanged.
            override fun createFromParcel(parcel: Parcel) = InviteIncomeBean(
                parcel.readDouble()
            )
            override fun newArray(size: Int) = arrayOfNulls<InviteIncomeBean?>(size)
        }
    }
}
