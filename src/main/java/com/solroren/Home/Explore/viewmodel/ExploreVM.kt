/*
 * Holds the latest ExploreVideo as LiveData and runs inserts and updates off the main thread. Each
 * public call launches on a main-thread scope tied to exploreVMJob, then switches to
 * Dispatchers.IO for the blocking DAO call. onCleared cancels that job, so coroutines still
 * pending in uiScope are cancelled along with the ViewModel.
 */
package com.solroren.Home.Explore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solroren.Home.Explore.database.ExploreDatabaseDao
import com.solroren.Home.Explore.model.ExploreVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExploreVM (
    private val database:ExploreDatabaseDao
): ViewModel(){

    private val TAG = "ExploreViewModel"
    private val exploreVMJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + exploreVMJob)
    /**
     * This is taken once, at construction. Observers then receive new values as Room sees changes
     * to the table.
     */
    val exploreVideos: LiveData<ExploreVideo> = database.explore

    fun insertExplore(explore: ExploreVideo){
        uiScope.launch{
            insert(explore)
        }
    }
    fun updateExplore(explore: ExploreVideo){
        uiScope.launch {
            update(explore)
        }
    }
    private suspend fun insert(explore: ExploreVideo){
        withContext(Dispatchers.IO){
            database.insert(explore)
        }
    }
    private suspend fun update(explore: ExploreVideo){
        withContext(Dispatchers.IO){
            database.update(explore)
        }
    }
    override fun onCleared() {
        super.onCleared()
        exploreVMJob.cancel()
    }
}
