package com.solroren.MarketQasim

/**
 * A row of a listing response's listingCountryCount: a country and how many listings it has, as
 * the country filter adapters show it.
 */
typealias MarketCountryCount = Country
