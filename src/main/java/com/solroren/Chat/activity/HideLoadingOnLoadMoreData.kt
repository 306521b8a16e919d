/*
 * Sets the loading ProgressBar to GONE; LoadMoreListener calls it when a page arrives.
 */
package com.solroren.Chat.activity

import android.view.View
import android.widget.ProgressBar
import com.solroren.R

internal suspend fun ChatRoomActivity.hideLoadingOnLoadMoreData() {
    findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
}
