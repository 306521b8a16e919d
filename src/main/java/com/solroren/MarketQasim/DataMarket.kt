/*
 * Holds one market listing as a plain record, with IDs, counts, rates and terms kept as strings,
 * plus a nested UserData and image list.
 */
package com.solroren.MarketQasim

/**
 * As a data class, equality, hashCode and copy cover every constructor property, including the
 * mutable listingId, isFav and reportedByUserId.
 */
data class DataMarket(
    var listingId: String,
    val userId: String,
    val listingTitle: String,
    val listingType: String,
    val description: String,
    val listingProductName: String,
    val listingIsriCodeID: String,
    val listingIsriCode: String,
    val totalView: String,
    val paymentTerms: String,
    val quantity: String,
    val portID: String,
    var isFav: Boolean,
    val portName: String,
    val priceTerms: String,
    val commodity: String,
    val packaging: String,
    val countryID:String,
    val countryName:String,
    val flagCode:String,
    val duration:String,
    val rate:String,
    val timeDuration:String,
    val anonymous:String,
    val countryShortName: String,
    val shipmentTerm: String,

    var reportedByUserId:String,
    val reportedId: String,
    val isReported: Boolean,
    val user_data: UserData,

    val listingImg: List<String>
)
