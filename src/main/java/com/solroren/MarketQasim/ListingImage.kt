/*
 * Pairs an image string with a deletion flag, false by default.
 */
package com.solroren.MarketQasim

data class ListingImage(var images:String,var isDeleted:Boolean=false){

}
