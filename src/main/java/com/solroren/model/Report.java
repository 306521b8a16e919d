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
    @SerializedName("reportId")
    @Expose
    private String reportId;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    /** The id of the report made (what an un-report names). */
    public String getReportId() {
        return reportId;
    }
}
