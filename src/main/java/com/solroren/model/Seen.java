/*
 * Gson fills only the error flag; a reply without that key leaves it false.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the video-seen call.
 */
public class Seen {

    @SerializedName("error")
    @Expose
    private boolean error;

    public boolean isError() {
        return error;
    }
}
