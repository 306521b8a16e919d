/*
 * Holds one parsed market response: an error flag, status text and its payload.
 */
package com.solroren.MarketQasim

data class MarkeetResult (
    val  error : Boolean,
    val  status : String,
    val  data : MarkeetResultObject
)
