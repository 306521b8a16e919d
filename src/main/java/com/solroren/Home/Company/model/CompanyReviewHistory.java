package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.ReviewUpdateBean;

/**
 * Response of a company's review list. status is "No review found" when there is none.
 */
public class CompanyReviewHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ReviewUpdateBean data;

    public String getStatus() {
        return status;
    }

    public ReviewUpdateBean getData() {
        return data;
    }
}
