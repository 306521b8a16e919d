package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson wrapper for the smaller company profile response, holding a CompanyProfileData.
 * Serializable, as the company screen puts it in a Bundle.
 */
public class DetailsCompanyProfile implements Serializable {

    @Expose
    @SerializedName("companyData")
    private CompanyProfileData companyData;
    @Expose
    @SerializedName("error")
    private Boolean error;
    @Expose
    @SerializedName("status")
    private String status;

    public CompanyProfileData getCompanyData() {
        return companyData;
    }

    public Boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
