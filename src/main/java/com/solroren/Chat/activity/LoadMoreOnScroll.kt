/*
 * A suspending wrapper that only calls ChatRoomActivity.loadMore.
 */
package com.solroren.Chat.activity

internal suspend fun ChatRoomActivity.loadMoreOnScroll() {
    loadMore()
}
