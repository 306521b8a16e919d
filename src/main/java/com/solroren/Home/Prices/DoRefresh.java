package com.solroren.Home.Prices;

/**
 * Asks the prices host to load its tabs again, e.g. after a coupon was accepted.
 */
public interface DoRefresh {
    void onRefresh();
}
