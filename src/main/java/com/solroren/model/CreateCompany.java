/*
 * Maps the create-company reply: the error and status keys, and a companyData object whose only
 * field is the new company's id as a string.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the create-company call with the new company.
 */
public class CreateCompany {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no companyData key, so getCompanyData().getId() needs a null check
     * first.
     */
    @SerializedName("companyData")
    @Expose
    private CompanyData companyData;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    /**
     * The created company.
     */
    public static class CompanyData {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
