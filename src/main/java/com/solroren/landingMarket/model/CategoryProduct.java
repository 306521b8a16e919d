package com.solroren.landingMarket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Product;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the category list. Serializable, as the market page hands it to the search screen
 * in a Bundle.
 */
public class CategoryProduct implements Serializable {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("allCategory")
    @Expose
    private List<Product> allCategory;

    public boolean isError() {
        return error;
    }

    public List<Product> getAllCategory() {
        return allCategory;
    }
}
