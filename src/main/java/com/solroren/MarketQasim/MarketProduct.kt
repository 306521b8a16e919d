/*
 * One product filter entry, with two alternative count fields and several code fields.
 */
package com.solroren.MarketQasim

data class MarketProduct (
    val total_product : String,
    val total_products : String,
    val product : String,
    val isriCodeAndroid : String,
    val isri_code : String,
    val productId : String
)
