/*
 * Callbacks keyed by list position for item, contact and favourite taps.
 */
package com.solroren.MarketQasim

interface OnMarketListingItemClick {
    fun onItemClick(position: Int)
    fun onContactClick(position: Int)
    fun onFavoriteClick(position: Int)
}
