/*
 * Room reads and writes of Contact rows in the members table, used by MemberVM.
 */
package com.solroren.Home.Members.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solroren.model.Contact

@Dao
interface MemberDatabaseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contact: Contact)

    @Update
    fun update(contact: Contact)

    /**
     * Emits only the highest-id member, or null if the table is empty. Room re-emits whenever the
     * table changes.
     */
    @Query("SELECT * FROM members ORDER BY id DESC LIMIT 1")
    fun getMembers(): LiveData<Contact>
}
