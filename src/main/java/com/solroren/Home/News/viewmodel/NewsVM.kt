/*
 * Holds news state for the UI and keeps blocking DAO calls off the main thread. Public methods
 * launch coroutines on a main-thread scope, and each private suspend helper switches to the IO
 * dispatcher for one DAO call. The full list comes straight from the DAO's observable query.
 * Single-item lookups are posted into a private holder that is exposed read-only. All launched
 * work hangs off one Job, which is cancelled when the ViewModel is cleared.
 */
package com.solroren.Home.News.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solroren.Home.News.database.NewsDatabaseDao
import com.solroren.model.NewsData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsVM(private val database: NewsDatabaseDao): ViewModel() {
    private val TAG="NewsViewModel"
    private val newsVMJob = Job()

    //VM has a coroutine scope for its own database related work
    private val uiScope = CoroutineScope(Dispatchers.Main + newsVMJob)

    /**
     * Read once at construction. Room emits again whenever the table changes, so no refresh call
     * is needed.
     */
    val allNews = database.getNews()
    private val _getNewsById = MutableLiveData<NewsData?>()
    val newsById : LiveData<NewsData?>
        get(){
        return _getNewsById
    }

    init {
        Log.d("NewsViewModel",": launch view model")
    }

    fun addNews(news : NewsData) {
        uiScope.launch {
            Log.d(TAG, "addNews: ")
            insert(news)
        }
    }
    fun updateNews(news : NewsData) {
        uiScope.launch {
            Log.d(TAG, "updateNews: ")
            // update suspends until the IO write finishes, so the lookup launched next reads the
            // already updated row.
            update(news)
            getNewsById(news.id)
        }
    }
    fun getNewsById(id : Long){
        uiScope.launch {
            val data=getNewsId(id)
            // postValue queues the value for the main thread. Observers may see only the latest of
            // several rapid posts.
            _getNewsById.postValue(data)
        }
    }
    fun isNewsExist(id:Long){
        uiScope.launch {
            _getNewsById.postValue(getNewsId(id))
        }
    }

    /**
     * Executes when the ViewModel is finished.
     */
    override fun onCleared() {
        super.onCleared()
        // Cancelling the Job cancels every coroutine launched in uiScope, so no lookup result is
        // posted after the ViewModel is cleared.
        newsVMJob.cancel()
    }

    /**
     * Database Operation functions
     */
    private suspend fun insert(news: NewsData) {
        // uiScope runs on Main, so the blocking DAO call is moved to IO and the coroutine resumes
        // on Main afterwards.
        withContext(Dispatchers.IO) {
            database.insert(news)
        }
    }

    private suspend fun update(news: NewsData) {
        withContext(Dispatchers.IO) {
            database.update(news)
        }
    }

    private suspend fun getNewsId(id: Long) : NewsData? {
        var news: NewsData?
        withContext(Dispatchers.IO) {
           // Stays null when no row has this id, and that null is what gets posted.
           news = database.get(id)

        }
        return news
    }

    private suspend fun getNewsExist(id: Long) : Boolean {
        var isExist: Boolean
        withContext(Dispatchers.IO) {
            isExist = database.isNewsExist(id)
        }
        return isExist
    }
    private suspend fun clear() {
        withContext(Dispatchers.IO) {
            database.clear()
        }
    }

}
