package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a like or unlike on a comment or review.
 */
public class LikeComment {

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
