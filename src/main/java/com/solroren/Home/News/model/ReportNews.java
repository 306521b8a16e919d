package com.solroren.Home.News.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of reporting a news item; status is the message shown to the user.
 */
public class ReportNews {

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
