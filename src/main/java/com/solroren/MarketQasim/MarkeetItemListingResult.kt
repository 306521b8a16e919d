/*
 * Holds a market listing response: an error flag, a status string and a DataMarket payload.
 */
package com.solroren.MarketQasim

data class MarkeetItemListingResult(
    val error: Boolean,
    val status: String,
    val data: DataMarket
)
