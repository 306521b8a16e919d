package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a request (card, phone, employee) or its reply.
 */
public class SendRequest {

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
