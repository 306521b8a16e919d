/*
 * Pairs a country's identifiers with its ports and exposes it as a Searchable item.
 */
package com.solroren.MarketQasim

import com.solroren.SearchDialogue.core.Searchable

data class CountryPortModel(
    val country_id:String,
    val country_name:String,
    val flagcode:String,
    val iso:String,
    val port_list:List<Port>
):Searchable{
    /**
     * The Searchable title is just the country name.
     */
    override fun getTitle(): String {
        return this.country_name
    }

}
