/*
 * Holds one market entry's fields as strings, each defaulting to empty, and implements
 * Serializable so instances can go through Java serialization.
 */
package com.solroren.Chat.model

import java.io.Serializable

data class Market(
    var marketTitle: String = "",
    var marketRate: String = "",
    var marketListId: String = "",
    var marketListImage: String = "",
    var sentReceiveMessageTimestamp: String = "",
    var marketType: String = "",
    var messageAction: String = "",
    var productId: String = "",
    var companyId:String="",
    var friendId:String="",
) : Serializable
