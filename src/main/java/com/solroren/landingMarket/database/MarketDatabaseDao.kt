/*
 * Room access to the market table: writes that block the caller, plus one observed row.
 */
package com.solroren.landingMarket.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.solroren.landingMarket.model.MarketProduct

@Dao
interface MarketDatabaseDao {

    @Insert
    fun insert(market: MarketProduct)

    @Update
    fun update(market: MarketProduct)

    /**
     * The highest id wins, and the value is null while the table is empty.
     */
    @get:Query("SELECT * FROM market ORDER BY id DESC LIMIT 1")
    val market: LiveData<MarketProduct?>
}
