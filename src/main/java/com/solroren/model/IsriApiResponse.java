package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ISRI codes of the market products.
 */
public class IsriApiResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    public boolean isError() {
        return error;
    }
}
