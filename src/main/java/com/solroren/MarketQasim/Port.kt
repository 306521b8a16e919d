/*
 * Port record that a search dialog can show, titled by port_name.
 */
package com.solroren.MarketQasim

import com.solroren.SearchDialogue.core.Searchable

data class Port(
    val port_id: String,
    val port_name: String
) : Searchable {
    override fun getTitle(): String {
        return port_name
    }

}
