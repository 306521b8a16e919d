package com.solroren.Home.Explore.database

import androidx.lifecycle.LiveData
import com.solroren.Home.Explore.model.ExploreVideo

/**
 * Writes are plain, non-suspending calls. ExploreVM moves them onto Dispatchers.IO.
 */
interface ExploreDatabaseDao {
    fun insert(explore:ExploreVideo)

    fun update(explore:ExploreVideo)

    val explore:LiveData<ExploreVideo>
}
