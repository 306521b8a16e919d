/*
 * Carries one listing's image address from the "listingImg" key. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Market listing shown inside a feed post.
 */
public class ListingFeed implements Serializable {

    @SerializedName("listingImg")
    @Expose
    private String listingImg;

    public String getListingImg() {
        return listingImg;
    }
}
