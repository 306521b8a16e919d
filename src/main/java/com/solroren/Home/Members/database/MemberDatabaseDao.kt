package com.solroren.Home.Members.database

import androidx.lifecycle.LiveData
import com.solroren.model.Contact

interface MemberDatabaseDao {
    fun insert(contact: Contact)

    fun update(contact: Contact)

    /**
     * This returns a single Contact as LiveData, not a list. The writes do not suspend.
     */
    fun getMembers(): LiveData<Contact>
}
