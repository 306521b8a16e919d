/*
 * Callback that receives the clicked product's isriCode string.
 */
package com.solroren.MarketQasim

interface OnProductItemClickListner {
    fun onItemClick(isriCode: String)
}
