/*
 * Room type converters that store each list-typed entity field as a JSON array string using Gson.
 * They convert back by parsing into a typed array and turning it into a List. Each element type
 * has its own pair, because Room picks a converter by the exact field type.
 */
package com.solroren.Home

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.solroren.Home.Explore.model.ExploreVideo
import com.solroren.model.Contact
import com.solroren.model.Markers
import com.solroren.model.NewsData
import com.solroren.model.Product

class Converters {

    private val TAG = "Converters"

    @TypeConverter
    fun listToJsonString(value: List<NewsData.News>?): String {
        // A null or empty list is written as an empty JSON array. Reading that back gives an empty
        // list, not null.
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<NewsData.News>() else value).toString()
    }

    @TypeConverter
    fun jsonStringToList(value: String) = Gson().fromJson(value, Array<NewsData.News>::class.java).toList()

    @TypeConverter
    fun fromExploreListToString(value: List<ExploreVideo.ExVideo>?): String {
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<ExploreVideo.ExVideo>() else value).toString()
    }

    @TypeConverter
    fun stringToExploreList(value: String) = Gson().fromJson(value, Array<ExploreVideo.ExVideo>::class.java).toList()

    @TypeConverter
    fun marketListToString(value: List<Product>?): String {
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<Product>() else value).toString()
    }

    @TypeConverter
    fun stringToMarketList(value: String?) = Gson().fromJson(value, Array<Product>::class.java).toList()

    @TypeConverter
    fun membersListToString(value: List<Contact.ContactData>?): String {
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<Contact.ContactData>() else value).toString()
    }

    @TypeConverter
    fun stringToMembersList(value: String?) = Gson().fromJson(value, Array<Contact.ContactData>::class.java).toList()

    @TypeConverter
    fun companyListToString(value: List<Markers.MarkerData>?): String {
        // Used for the MarkerData list field of Markers, the same entity CompanyDatabaseDao reads
        // by id 1.
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<Markers.MarkerData>() else value).toString()
    }

    @TypeConverter
    fun stringToCompanyList(value: String?) = Gson().fromJson(value, Array<Markers.MarkerData>::class.java).toList()

    @TypeConverter
    fun companyCountryListToString(value: List<Markers.CountryDatum>?): String {
        // CountryDatum lists follow the same empty-array rule, so an entity saved with no
        // countries reloads with an empty list.
        return Gson().toJson(if (value.isNullOrEmpty()) ArrayList<Markers.CountryDatum>() else value).toString()
    }

    @TypeConverter
    fun stringToCompanyCountryList(value: String?) = Gson().fromJson(value, Array<Markers.CountryDatum>::class.java).toList()
}
