/*
 * Room access to the markers table: insert with replace on key conflict, update, and an observable
 * read of the single row whose id is 1.
 */
package com.solroren.Home.Company.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solroren.model.Markers

@Dao
interface CompanyDatabaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(company: Markers)

    @Update
    fun update(company: Markers)

    /**
     * Room re-runs this query whenever the table changes and posts the row to observers. It posts
     * null while no row with id 1 exists.
     */
    @Query("SELECT * FROM markers where id=1")
    fun getCompanies(): LiveData<Markers>
}
