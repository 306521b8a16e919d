/*
 * Extension that just calls GroupChatRoomActivity.loadMore and adds no checks of its own.
 */
package com.solroren.Chat.activity

fun GroupChatRoomActivity.scrollLoadMore() {
    loadMore()
}
