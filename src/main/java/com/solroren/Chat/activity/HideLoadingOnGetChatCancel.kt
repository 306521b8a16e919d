/*
 * Sets ChatRoomActivity's loading ProgressBar to GONE; nothing here actually suspends.
 */
package com.solroren.Chat.activity

import android.view.View
import android.widget.ProgressBar
import com.solroren.R

internal suspend fun ChatRoomActivity.hideLoadingOnGetChatCancel() {
    findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
}
