/*
 * Holds one row of a rating breakdown as three strings keyed rattingLable, rattingValue and
 * ratingPercentage. Gson fills them as given, and nothing here parses or checks them, so even the
 * percentage stays text.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RattingValueCompany  implements Serializable {
    @Expose
    @SerializedName("rattingLable")
    private String rattingLable;
    @Expose
    @SerializedName("rattingValue")
    private String rattingValue;
    /**
     * This key spells "rating" differently from the other two. Each annotation string must match
     * the server's key exactly or the field stays null.
     */
    @Expose
    @SerializedName("ratingPercentage")
    private String ratingPercentage;

    public String getRattingLable() {
        return rattingLable;
    }

    public void setRattingLable(String rattingLable) {
        this.rattingLable = rattingLable;
    }

    public String getRattingValue() {
        return rattingValue;
    }

    public void setRattingValue(String rattingValue) {
        this.rattingValue = rattingValue;
    }

    public String getRatingPercentage() {
        return ratingPercentage;
    }

    public void setRatingPercentage(String ratingPercentage) {
        this.ratingPercentage = ratingPercentage;
    }
}
