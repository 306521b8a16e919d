package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.PictureUrl;

import java.util.List;

/**
 * Company pictures and company data, as handed to the photo tab in its "companyData" argument
 * (JSON).
 */
public class CompanyProfile {

    @Expose
    @SerializedName("pictureUrl")
    private List<PictureUrl> pictureUrl;
    @Expose
    @SerializedName("companyData")
    private CompanyData companyData;

    public List<PictureUrl> getPictureUrl() {
        return pictureUrl;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    /**
     * The company that the pictures belong to. Its callers only pass it on to the photo adapter.
     */
    public static class CompanyData {
    }
}
