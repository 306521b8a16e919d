/*
 * Room database over five entity tables, with list-valued columns stored as JSON text through
 * Converters. Each feature reaches its table through one of the abstract DAO properties, which
 * Room implements. getInstance builds a single process-wide instance on first use and returns it
 * on every later call.
 */
package com.solroren.Home

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.solroren.Home.Company.database.CompanyDatabaseDao
import com.solroren.Home.Explore.database.ExploreDatabaseDao
import com.solroren.Home.Explore.model.ExploreVideo
import com.solroren.Home.Members.database.MemberDatabaseDao
import com.solroren.Home.News.database.NewsDatabaseDao
import com.solroren.landingMarket.database.MarketDatabaseDao
import com.solroren.landingMarket.model.MarketProduct
import com.solroren.model.Contact
import com.solroren.model.Markers
import com.solroren.model.NewsData

/**
 * At version 1, fallbackToDestructiveMigration means that if the version is raised without a
 * migration, Room drops and recreates the tables, and stored rows are lost.
 */
@Database(entities = [NewsData::class, ExploreVideo::class, MarketProduct::class, Contact::class, Markers::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppRoomDatabase : RoomDatabase() {

    abstract val newsDatabaseDao: NewsDatabaseDao

    abstract val exploreDatabaseDao: ExploreDatabaseDao

    abstract val marketDatabaseDao: MarketDatabaseDao

    abstract val memberDatabaseDao: MemberDatabaseDao

    abstract val companyDatabaseDao: CompanyDatabaseDao

    companion object {
        @Volatile
        private var INSTANCE: AppRoomDatabase? = null

        fun getInstance(context: Context): AppRoomDatabase {
            // The whole check-then-build runs under the companion's lock, so two threads calling
            // at once cannot each build a database.
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // applicationContext keeps the singleton from holding on to an Activity or
                    // other short-lived context.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppRoomDatabase::class.java,
                        "solroren-database"
                    ).fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
