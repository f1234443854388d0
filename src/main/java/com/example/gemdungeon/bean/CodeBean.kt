/*
 * Carries two strings across Android Parcel boundaries: writeToParcel writes them in order, and
 * the Creator exposed as CREATOR reads them back the same way.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class CodeBean(
    val mobile: String = "",
    val event: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(event)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CodeBean> {
        /**
         * Reads in the same order as writeToParcel; a null string in the parcel throws at !!.
         */
        override fun createFromParcel(parcel: Parcel): CodeBean = CodeBean(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CodeBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CodeBean> = Creator()
    }
}
