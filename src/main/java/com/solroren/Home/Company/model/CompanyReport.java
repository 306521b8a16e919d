package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of removing a report on a company or on its admin.
 */
public class CompanyReport {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;

    public boolean isError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
