/*
 * Screen that inflates activity_group_reported and reads the ChatGroup it was started with from
 * its launching intent.
 */
package com.solroren.Chat.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solroren.Chat.adapter.ReportedMembersAdapter
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.ReportUser
import com.solroren.R

class GroupReportedActivity : AppCompatActivity() {

    private var reportsList: List<ReportUser> = ArrayList()
    private var reportIds: List<String> = ArrayList()
    lateinit var groupInfo: ChatGroup
    lateinit var adapterReported: ReportedMembersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_reported)
        // The intent must carry a bundle extra named "bundle" holding a Serializable ChatGroup
        // under "groupInfo", or the !! throws a NullPointerException or the cast fails.
        groupInfo = intent.getBundleExtra("bundle")!!.getSerializable("groupInfo") as ChatGroup

    }
}
