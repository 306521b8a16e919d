/*
 * Pairs a message ID with its chat ID; only messageId may be null.
 */
package com.solroren.Chat.model

data class RecentMessage(
    var messageId: String? = "",
    var chatId: String = ""
)
