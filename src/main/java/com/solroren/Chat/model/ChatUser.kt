/*
 * Describes a chat user's profile and sign-in state, and can be passed as either Serializable or
 * Parcelable. writeToParcel writes the fields in constructor order. Creator reads them back in
 * that same order, so the two must change together.
 */
package com.solroren.Chat.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ChatUser(
    var full_name: String = "",
    var country: String = "",
    var lastLoginDate: String = "",
    var profile_image: String = "",
    var company: String? = "",
    var signedIn: Boolean? = false,
    var verified: Boolean? = false
): Serializable, Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatUser> = Creator()
    }

    class Creator : Parcelable.Creator<ChatUser> {
        override fun createFromParcel(parcel: Parcel): ChatUser {
            // Arguments follow writeToParcel's order. The first four fields are written from
            // non-null properties, so their reads are asserted non-null, while company stays
            // nullable.
            return ChatUser(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.run {
                    // A presence flag of 0 yields null and skips the value int. For example, true
                    // was written as 1, 1 and reads back as true.
                    if (readInt() == 0) null
                    else readInt() != 0}
                ,
                parcel.run {
                    if (readInt() == 0) null
                    else readInt() != 0
                })
        }

        override fun newArray(size: Int): Array<ChatUser?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(full_name)
        parcel.writeString(country)
        parcel.writeString(lastLoginDate)
        parcel.writeString(profile_image)
        parcel.writeString(company)
        // These two booleans must stay last and in this order to match the Creator.
        writeNullableBoolean(parcel, signedIn)
        writeNullableBoolean(parcel, verified)
    }

    // A presence flag (0 = null) followed by the value when present
    private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        }
    }
}
