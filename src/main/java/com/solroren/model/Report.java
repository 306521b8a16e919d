package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a report or un-report call.
 */
public class Report {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;

    public boolean isErrorStatus() {
        return errorStatus;
    }
}
