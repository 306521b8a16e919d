/*
 * Callback that receives the position of a clicked item.
 */
package com.solroren.MarketQasim

interface OnCountrySecondHalfItemClickListner {
    fun onItemClick(position: Int)
}
