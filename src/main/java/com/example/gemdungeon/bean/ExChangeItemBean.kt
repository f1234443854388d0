/*
 * Carries twelve fields through an Android Parcel: writeToParcel writes each one with a typed
 * write in declaration order, and the nested Creator, reached through CREATOR, reads them back by
 * position into the constructor. Both sequences must change together when a property is added or
 * reordered.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class ExChangeItemBean(
    val id: Int = 0,
    val cate_id: Int = 0,
    val name: String = "",
    val content: String = "",
    val weigh: Int = 0,
    val image_url: String = "",
    val exchange_value: Double = 0.0,
    val exchange_count: Int = 0,
    val exchange_total_count: Int = 0,
    val status: Int = 0,
    val createTime: Long = 0,
    val updateTime: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(cate_id)
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeInt(weigh)
        parcel.writeString(image_url)
        parcel.writeDouble(exchange_value)
        parcel.writeInt(exchange_count)
        parcel.writeInt(exchange_total_count)
        parcel.writeInt(status)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ExChangeItemBean> {
        /**
         * Each read must match the type and position of its write, or later fields get misread; a
         * null string fails at !!.
         */
        override fun createFromParcel(parcel: Parcel): ExChangeItemBean = ExChangeItemBean(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<ExChangeItemBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExChangeItemBean> = Creator()
    }
}
