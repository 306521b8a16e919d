/*
 * Holds a group's id, status text and notification flag, and can be passed as either Serializable
 * or Parcelable. writeToParcel and Creator exchange the fields in the same order: two strings,
 * then an int.
 */
package com.solroren.Chat.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class GroupStatus(
    var groupId:String = "",
    var status:String = "",
    var notify:Boolean
):Serializable,Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupStatus> = Creator()
    }

    class Creator : Parcelable.Creator<GroupStatus> {
        override fun createFromParcel(parcel: Parcel): GroupStatus {
            return GroupStatus(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GroupStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(status)
        parcel.writeInt(if (notify) 1 else 0)
    }
}
