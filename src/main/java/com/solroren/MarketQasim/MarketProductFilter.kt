package com.solroren.MarketQasim

/**
 * A row of a listing response's productFilter: an ISRI product, as the product filter adapter shows
 * it.
 */
typealias MarketProductFilter = MarketProduct
