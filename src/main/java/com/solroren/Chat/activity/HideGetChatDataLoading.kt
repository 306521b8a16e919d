/*
 * Extension on GroupChatRoomActivity that hides the R.id.loading progress bar by setting it to
 * GONE.
 */
package com.solroren.Chat.activity

import android.view.View
import android.widget.ProgressBar
import com.solroren.R

fun GroupChatRoomActivity.hideGetChatDataLoading() {
    val pbLoading: ProgressBar = findViewById(R.id.loading)
    pbLoading.visibility = View.GONE
}
