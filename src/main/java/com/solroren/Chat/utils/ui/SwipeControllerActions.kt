package com.solroren.Chat.utils.ui

/** What a swipe on a message row asks for: the reply panel for the row at position. */
interface SwipeControllerActions {
    fun showReplyUI(position: Int)
}
