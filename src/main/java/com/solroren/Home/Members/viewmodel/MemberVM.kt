/*
 * Exposes the newest Contact row as LiveData and performs member writes in the background. The
 * public insert and update calls log a message, launch on a main-thread scope bound to
 * memberVMJob, and then hop to Dispatchers.IO. They hop because Room, by default, rejects blocking
 * DAO calls made on the main thread. onCleared cancels the job.
 */
package com.solroren.Home.Members.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solroren.Home.Members.database.MemberDatabaseDao
import com.solroren.model.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberVM (
    private val database: MemberDatabaseDao
): ViewModel(){
    /**
     * Fetched once, when the ViewModel is built, so getAllMembers hands every caller the same
     * LiveData instance.
     */
    private val allMembers: LiveData<Contact> = database.getMembers()
    private val TAG = "MemberVM"

    private val memberVMJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + memberVMJob)

    fun getAllMembers() = allMembers

    fun insertMembers(contact: Contact){
        Log.d(TAG, "insertMembers: ")
        uiScope.launch{
            insert(contact)
        }
    }

    fun updateMembers(contact: Contact){
        Log.d(TAG, "insertMembers: ")
        uiScope.launch{
            update(contact)
        }
    }


    private suspend fun insert(contact: Contact){
        withContext(Dispatchers.IO){
            database.insert(contact)
        }
    }

    private suspend fun update(contact: Contact){
        withContext(Dispatchers.IO){
            database.update(contact)
        }
    }

    override fun onCleared() {
        super.onCleared()
        memberVMJob.cancel()
    }

}
