/*
 * Holds a user's account, coin and verification fields, with a default for every one, and carries
 * them between Android components by a hand-written Parcelable. writeToParcel writes the fields in
 * a fixed order, and Creator.createFromParcel reads them back in that same order. Each nullable
 * nested bean (status, token_data, agent) goes out as an int flag, 0 for null or 1 for present,
 * followed by the bean's own parcel data when present. A field added, removed or moved must change
 * in both methods at the same position, or every later read gets the wrong bytes.
 */
package com.example.gemdungeon.info

import android.os.Parcel
import android.os.Parcelable
import com.example.gemdungeon.bean.AgentBean
import com.example.gemdungeon.bean.StatusBean
import com.example.gemdungeon.bean.TokenBean
import kotlinx.parcelize.parcelableCreator

data class UserInfo(
    val game_id: Long=0,
    val name: String="",
    val parent_id: Long=0,
    val username: String="",
    val image_url: String="",
    val sex: String="",
    var real_name: String="",
    var card_no: String="",
    val address: String="",
    var realname_enable: Int=0,
    val coin_agent: String="",
    val coin_user: String="",
    val coin: String="",
    val coin_redeemed: String="",
    val freeze_coin: String="",
    val game_addiction_enable: Int=0,
    val game_addiction_time: String="",
    val is_white: Int=0,
    val can_lottery: Int=1,
    val status: StatusBean?=null,
    val user_id: Long=0,
    val token_data: TokenBean?=null,
    //agent可能为null，可能不为null
    val agent: AgentBean?=null
) : Parcelable {
    class Creator : Parcelable.Creator<UserInfo> {
        /**
         * Each readString uses !!, which holds because every String field is non-null, so
         * writeToParcel never writes a null string.
         */
        override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(
            game_id = parcel.readLong(),
            name = parcel.readString()!!,
            parent_id = parcel.readLong(),
            username = parcel.readString()!!,
            image_url = parcel.readString()!!,
            sex = parcel.readString()!!,
            real_name = parcel.readString()!!,
            card_no = parcel.readString()!!,
            address = parcel.readString()!!,
            realname_enable = parcel.readInt(),
            coin_agent = parcel.readString()!!,
            coin_user = parcel.readString()!!,
            coin = parcel.readString()!!,
            coin_redeemed = parcel.readString()!!,
            freeze_coin = parcel.readString()!!,
            game_addiction_enable = parcel.readInt(),
            game_addiction_time = parcel.readString()!!,
            is_white = parcel.readInt(),
            can_lottery = parcel.readInt(),
            status = if (parcel.readInt() ==0) null else parcelableCreator<StatusBean>().createFromParcel(
                parcel
            ),
            user_id = parcel.readLong(),
            token_data = if (parcel.readInt() == 0) null else parcelableCreator<TokenBean>().createFromParcel(
                parcel
            ),
            agent = if (parcel.readInt() == 0) null else parcelableCreator<AgentBean>().createFromParcel(
                parcel
            )

        )

        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(game_id)
        dest.writeString(name)
        dest.writeLong(parent_id)
        dest.writeString(username)
        dest.writeString(image_url)
        dest.writeString(sex)
        dest.writeString(real_name)
        dest.writeString(card_no)
        dest.writeString(address)
        dest.writeInt(realname_enable)
        dest.writeString(coin_agent)
        dest.writeString(coin_user)
        dest.writeString(coin)
        dest.writeString(coin_redeemed)
        dest.writeString(freeze_coin)
        dest.writeInt(game_addiction_enable)
        dest.writeString(game_addiction_time)
        dest.writeInt(is_white)
        dest.writeInt(can_lottery)
        // When status is present, flag 1 is followed by the bean writing itself inline with the
        // same flags; the reader rebuilds it through parcelableCreator<StatusBean>().
        if (status==null) dest.writeInt(0) else {
            dest.writeInt(1)
            status.writeToParcel(dest, flags)
        }
        dest.writeLong(user_id)
        if (token_data==null) dest.writeInt(0) else {
            dest.writeInt(1)
            token_data.writeToParcel(dest, flags)
        }
        // agent is written last, so its flag and data end the parcel, just as they end the
        // reader's argument list.
        if (agent==null) dest.writeInt(0) else {
            dest.writeInt(1)
            agent.writeToParcel(dest, flags)
        }

    }

}
