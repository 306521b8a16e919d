/*
 * Exposes the newest market row to the UI and moves writes off the main thread. insertMarket and
 * updateMarket launch on a Main-bound scope, then each private suspend helper switches to the IO
 * dispatcher for the blocking Room call. Every launch is a child of one Job, which onCleared
 * cancels.
 */
package com.solroren.landingMarket.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solroren.landingMarket.database.MarketDatabaseDao
import com.solroren.landingMarket.model.MarketProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarketVM(
    private val database: MarketDatabaseDao
): ViewModel(){

    private val TAG = "MarketVM"

    private val marketVMJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + marketVMJob)

    val market: LiveData<MarketProduct?>

    init {
        // This is read once at construction, because Room re-runs a LiveData query by itself when
        // the table changes.
        market = database.market
    }

    private suspend fun insert(market: MarketProduct){
        withContext(Dispatchers.IO){
            database.insert(market)
        }
    }

    fun insertMarket(market: MarketProduct){
        uiScope.launch {
            insert(market)
        }
    }

    private suspend fun update(market: MarketProduct){
        withContext(Dispatchers.IO){
            database.update(market)
        }
    }

    fun updateMarket(market: MarketProduct){
        uiScope.launch {
            update(market)
        }
    }

    override fun onCleared() {
        super.onCleared()
        marketVMJob.cancel()
    }

}
