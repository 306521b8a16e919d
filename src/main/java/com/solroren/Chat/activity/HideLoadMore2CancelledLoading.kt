/*
 * Extension on GroupChatRoomActivity that sets the R.id.loading progress bar to GONE, removing it
 * from the layout.
 */
package com.solroren.Chat.activity

import android.view.View
import android.widget.ProgressBar
import com.solroren.R

fun GroupChatRoomActivity.hideLoadMore2CancelledLoading() {
    val pbLoading: ProgressBar = findViewById(R.id.loading)
    pbLoading.visibility = View.GONE
}
