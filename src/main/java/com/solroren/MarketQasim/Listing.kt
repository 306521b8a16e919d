/*
 * Holds a listing's fields as one record, mostly Strings, with a nested User and a mutable
 * ArrayList of ListingImage objects.
 */
package com.solroren.MarketQasim

import java.util.ArrayList

/**
 * As a data class, equals, hashCode, copy and toString use every constructor property. Changing
 * either var field, isFav or shipmentTerm, changes the hash, so an instance used as a hash-set
 * element or map key may no longer be found.
 */
data class Listing(
    val listingID: String,
    val imageUrl: String,
    val listingCode: String,
    val isriCode: String,
    val listingType: String,
    val isriProduct: String,
    val countryFlagCode: String,
    val countryShortName: String,
    val place: String,
    val description: String,
    val expiry: String,
    val views: String,
    val quantity: String,
    val chat_status: String,
    val user_data :User,
    val listingImg: ArrayList<ListingImage>,
    val paymentTerms:String,
    var shipmentTerm:String,
    val portName:String,
    val priceTerms:String,
    val commodity:String,
    val packaging:String,
    var isFav:Boolean,
    val rate:String,
    val duration:String,
    val userSeen:String,
    val listingTitle:String,
    val listingProductName:String,
    val listingIsriCodeID:String,
    val listingIsriCode:String,
    val totalView:String,
    val portID:String,
    val countryID:String,
    val countryName:String,
    val flagCode:String,
    val anonymous:String,
    val isReported:Boolean,
    val reportedByUserId:String,
    val reportedId:String,
    val postStatusExpire:Boolean
)
