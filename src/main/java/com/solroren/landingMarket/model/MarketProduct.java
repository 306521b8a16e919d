/*
 * One shape serves both the landing response parsed by Gson and the row Room stores in the market
 * table. Every column has a getter and setter pair, which the DAO uses to bind the row and to
 * rebuild it.
 */
package com.solroren.landingMarket.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Product;

import java.util.List;

/**
 * Market landing response (featured, new, top categories), also used for product search (data).
 * Room keeps each fetched snapshot as a row with the lists as JSON; the newest row is shown.
 */
@Entity(tableName = "market")
public class MarketProduct {

    /**
     * Row id given by Room on insert; not part of the response.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @SerializedName("error")
    @Expose
    private boolean error;
    /**
     * The JSON key is isAdmin, while the column is admin, following the field name.
     */
    @SerializedName("isAdmin")
    @Expose
    private boolean admin;
    /**
     * The only plain text column, and it may be null; the DAO binds SQL NULL for it.
     */
    @SerializedName("companyId")
    @Expose
    private String companyId;
    /**
     * Each of the four lists is written to its own column through Converters, and a missing key in
     * the response leaves the list null.
     */
    @SerializedName("feature_product")
    @Expose
    private List<Product> featureProduct;
    @SerializedName("new_product")
    @Expose
    private List<Product> newProduct;
    @SerializedName("top_category")
    @Expose
    private List<Product> topCategory;
    @SerializedName("data")
    @Expose
    private List<Product> data;

    public int getId() {
        return id;
    }

    /**
     * Room sets the generated id here when reading; a value of 0 on insert asks SQLite for a new
     * id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<Product> getFeatureProduct() {
        return featureProduct;
    }

    public void setFeatureProduct(List<Product> featureProduct) {
        this.featureProduct = featureProduct;
    }

    public List<Product> getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(List<Product> newProduct) {
        this.newProduct = newProduct;
    }

    public List<Product> getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(List<Product> topCategory) {
        this.topCategory = topCategory;
    }

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }
}
