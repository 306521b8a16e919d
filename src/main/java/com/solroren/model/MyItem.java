/*
 * Gson model for one company marker on the map, holding its id, name, image and rating figures as
 * sent. All five fields arrive as strings, including the numbers, and a key missing from the JSON
 * leaves its getter returning null.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A company marker on the map.
 */
public class MyItem {

    @SerializedName("markerId")
    @Expose
    private String markerId;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("companyImage")
    @Expose
    private String companyImage;
    /**
     * The two rating fields are strings, so a value such as "4.5" has to go through
     * Double.parseDouble before it can be compared or sorted.
     */
    @SerializedName("avgRating")
    @Expose
    private String avgRating;
    @SerializedName("totalRatingCount")
    @Expose
    private String totalRatingCount;

    public String getMarkerId() {
        return markerId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getTotalRatingCount() {
        return totalRatingCount;
    }
}
