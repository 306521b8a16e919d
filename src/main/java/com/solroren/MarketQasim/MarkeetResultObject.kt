/*
 * Market payload with country counts, product filters and a replaceable list of listings.
 */
package com.solroren.MarketQasim

data class MarkeetResultObject (
    val listingCountryCount : List<Country>,
    val productFilter : List<MarketProduct>,
    var  data : ArrayList<Listing>
)
