/*
 * Holds one country's identifiers and its listing and product totals, all as strings.
 */
package com.solroren.MarketQasim

data class Country(
    val country_name: String,
    val total_listing: String,
    val total_products: String,
    val country_id:String,
    val flagcode:String,
    val iso: String
)
