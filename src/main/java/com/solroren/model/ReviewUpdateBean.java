/*
 * Holds an updated set of company review figures read with Gson: totals, the average and a review
 * count as strings, plus lists of user reviews and rating rows whose element types come from the
 * Company model package.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.Home.Company.model.RattingValueCompany;
import com.solroren.Home.Company.model.ReviewCompany;

import java.util.List;

public class ReviewUpdateBean {

    @SerializedName("totalReview")
    @Expose
    private String totalReview;
    /**
     * Explicitly null, so without a userReview key the getter returns null, not an empty list.
     */
    @SerializedName("userReview")
    @Expose
    private List<ReviewCompany> userReview = null;
    @SerializedName("totalRatingCount")
    @Expose
    private String totalRatingCount;
    /**
     * The key AvgRating fills the field avgRating; the Java name and the JSON key differ in case
     * only.
     */
    @SerializedName("AvgRating")
    @Expose
    private String avgRating;
    @SerializedName("rattingValues")
    @Expose
    private List<RattingValueCompany> rattingValues = null;
    @SerializedName("reviewCount")
    @Expose
    private String reviewCount;

    public List<ReviewCompany> getUserReview() {
        return userReview;
    }

    public void setUserReview(List<ReviewCompany> userReview) {
        this.userReview = userReview;
    }

    public String getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(String totalReview) {
        this.totalReview = totalReview;
    }

    public String getTotalRatingCount() {
        return totalRatingCount;
    }

    public void setTotalRatingCount(String totalRatingCount) {
        this.totalRatingCount = totalRatingCount;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public List<RattingValueCompany> getRattingValues() {
        return rattingValues;
    }

    public void setRattingValues(List<RattingValueCompany> rattingValues) {
        this.rattingValues = rattingValues;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

}
