/*
 * Holds one group chat message with sender details, send time, type, and an optional reply
 * reference and thumbnail.
 */
package com.solroren.Chat.model

import java.io.Serializable

data class GroupMessage(
    var from:String = "",
    var message:String = "",
    var name:String = "",
    var profile:String = "",
    var reply_to:Long? = null,
    var time:Long = 0L,
    var type: String = "",
    var thumbnail: String? = null
): Serializable
