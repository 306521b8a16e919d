/*
 * Wraps a list of countries, each carrying its own list of ports.
 */
package com.solroren.MarketQasim

data class CountryAddListingResponse(
    val countryList: List<CountryPortModel>
)
