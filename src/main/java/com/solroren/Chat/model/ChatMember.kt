/*
 * Describes one chat member's profile and sign-in state as a data class that can be parceled or
 * serialized.
 */
package com.solroren.Chat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * fcm_token and loggedInDevice default to the string "null" rather than a real null value.
 */
@Parcelize
data class ChatMember(
    var full_name:String="",
    var country:String="",
    var lastLoginDate:String="",
    var profile_image:String="",
    var company:String? = "",
    var fcm_token:String? = "null",
    var loggedInDevice:String = "null",
    var signedIn:Boolean? = false,
    var verified:Boolean? = false

):Serializable,Parcelable
