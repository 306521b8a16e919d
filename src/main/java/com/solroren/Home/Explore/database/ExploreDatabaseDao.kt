/*
 * Room reads and writes of ExploreVideo rows in the explore table, used by ExploreVM.
 */
package com.solroren.Home.Explore.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solroren.Home.Explore.model.ExploreVideo

@Dao
interface ExploreDatabaseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(explore:ExploreVideo)

    @Update
    fun update(explore:ExploreVideo)

    /**
     * Room re-runs this query whenever the table changes. It yields only the highest-id row, or
     * null when the table is empty.
     */
    @get:Query("SELECT * FROM explore ORDER BY id DESC LIMIT 1")
    val explore:LiveData<ExploreVideo>
}
