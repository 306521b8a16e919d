/*
 * Describes one chat group as a data class that can be parceled or serialized.
 */
package com.solroren.Chat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * Every field has a default, which gives a no-argument constructor.
 */
@Parcelize
data class ChatGroup(
    var id:String = "",
    var title:String = "",
    var created:Long = 0,
    var picture:String = "",
    var wallpaper:String = "",
    var topic:String = "",
    var createdBy:String = ""
):Serializable, Parcelable
