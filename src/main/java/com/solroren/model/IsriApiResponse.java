package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.MarketQasim.SampleSearchModel;

import java.util.List;

/**
 * ISRI codes of the market products.
 */
public class IsriApiResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    /** The codes: each entry's "id", "product" and "isri_code". */
    @SerializedName("isri_codes")
    @Expose
    private List<SampleSearchModel> isri_codes;

    public boolean isError() {
        return error;
    }

    public List<SampleSearchModel> getIsri_codes() {
        return isri_codes;
    }
}
