/*
 * Callback that receives the name of a clicked item.
 */
package com.solroren.MarketQasim

interface OnCountryItemClickListner {
    fun onItemClick(name: String)
}
