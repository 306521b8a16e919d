package com.solroren

import android.os.Bundle
import com.solroren.Chat.activity.SearchMembersActivity

/**
 * The members search opened with an extra "pageName" (e.g. "Members"), shown as its title; it
 * searches the chat members as SearchMembersActivity does.
 */
class SearchViewActivity : SearchMembersActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("pageName")?.let { title = it }
    }
}
