/*
 * Search dialog item holding a product name, ISRI code and id. Its title joins code and name, so
 * "X1" and "Copper" give "X1 - Copper".
 */
package com.solroren.MarketQasim;

import com.solroren.SearchDialogue.core.Searchable;

public class SampleSearchModel implements Searchable {

    private String product, isri_code, id;

    public String getProduct() {
        return product;
    }

    public String getIsri_code() {
        return isri_code;
    }

    public void setIsri_code(String isri_code) {
        this.isri_code = isri_code;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SampleSearchModel(String product, String isri_code, String id) {
        this.product = product;
        this.isri_code = isri_code;
        this.id = id;
    }

    @Override
    public String getTitle() {
        return isri_code + " - " + product;
    }

    /**
     * Sets only the product part, so the title keeps its code prefix; returns this for chaining.
     */
    public SampleSearchModel setTitle(String text) {
        product = text;
        return this;
    }

}
