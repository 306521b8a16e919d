/*
 * Room data-access interface for NewsData rows in news_table, keyed by a Long id. Single-row
 * reads, writes, deletes and the existence check are blocking calls, so callers must keep them off
 * the main thread. The full list is an observable query instead.
 */
package com.solroren.Home.News.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.solroren.model.NewsData

@Dao
interface NewsDatabaseDao {

    /**
     * When the primary key already exists, the existing row is replaced instead of the insert
     * failing, so insert also works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: NewsData)

    @Update
    fun update(item: NewsData)

    @Query("SELECT * from news_table WHERE id = :key")
    fun get(key: Long): NewsData?

    @Query("DELETE FROM news_table")
    fun clear()

    /**
     * Newest first by id; the LiveData emits again whenever news_table changes.
     */
    @Query("SELECT * FROM news_table ORDER BY id DESC")
    fun getNews(): LiveData<List<NewsData>>

    @Delete
    fun delete(item: NewsData)

    /**
     * Returns true when a row with this id is present, without loading the row.
     */
    @Query("SELECT EXISTS(SELECT * FROM news_table WHERE id = :id)")
    fun isNewsExist(id: Long): Boolean


}
