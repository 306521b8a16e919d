/*
 * Gson model for a product list response; Gson fills the private fields by reflection, and they
 * are exposed through getters only.
 */
package com.solroren.landingMarket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.MarketQasim.Country;
import com.solroren.MarketQasim.MarketProduct;
import com.solroren.model.Product;

import java.util.List;

/**
 * Response of a product list (featured, new or one category) with its filters by product and by
 * country.
 */
public class FeaturedProduct {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    /**
     * MarketProduct here is the one in the MarketQasim package, not the Room entity in
     * landingMarket.model.
     */
    @SerializedName("productFilter")
    @Expose
    private List<MarketProduct> productFilter;
    /**
     * Read from the product_country_count key; a missing key leaves the list null.
     */
    @SerializedName("product_country_count")
    @Expose
    private List<Country> productCountryCount;

    public boolean isError() {
        return error;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<MarketProduct> getProductFilter() {
        return productFilter;
    }

    public List<Country> getProductCountryCount() {
        return productCountryCount;
    }
}
