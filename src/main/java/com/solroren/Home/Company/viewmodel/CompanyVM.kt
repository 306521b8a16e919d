/*
 * ViewModel that exposes the company markers row as LiveData and forwards inserts and updates to
 * the DAO. Each write is started on the main-thread scope and then switched to the IO dispatcher.
 * Clearing the ViewModel cancels the scope's job.
 */
package com.solroren.Home.Company.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solroren.Home.Company.database.CompanyDatabaseDao
import com.solroren.model.Markers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompanyVM(
    private val database: CompanyDatabaseDao
) : ViewModel() {

    private val TAG = "CompanyVM"

    private val companyVMJob = Job()

    /**
     * The job is the parent of every coroutine launched here, so cancelling it in onCleared stops
     * writes that are still pending.
     */
    private val uiScope = CoroutineScope((Dispatchers.Main + companyVMJob))

    /**
     * This is fetched once at construction. Room keeps it updated, so callers observe it rather
     * than re-query.
     */
    val allCompanies: LiveData<Markers> = database.getCompanies()

    fun insertCompanies(company: Markers) {
        uiScope.launch {
            insert(company)
        }
    }

    private suspend fun insert(company: Markers) {
        // Room rejects queries on the main thread by default, so the blocking DAO call runs on IO.
        withContext(Dispatchers.IO) {
            database.insert(company)
        }
    }

    fun updateCompanies(company: Markers) {
        uiScope.launch {
            update(company)
        }
    }

    private suspend fun update(company: Markers) {
        withContext(Dispatchers.IO) {
            database.update(company)
        }
    }

    override fun onCleared() {
        super.onCleared()
        companyVMJob.cancel()
    }
}
