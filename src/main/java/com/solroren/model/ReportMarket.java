/*
 * Gson model for the answer to a market listing report or un-report. error and status describe the
 * call, data is a free string, and reported carries the listing's report flag as returned.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a market listing report or un-report.
 */
public class ReportMarket {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private String data;
    /**
     * The JSON key "isReported" fills the field reported, which is read back through isReported.
     */
    @SerializedName("isReported")
    @Expose
    private boolean reported;

    public boolean isError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public boolean isReported() {
        return reported;
    }
}
