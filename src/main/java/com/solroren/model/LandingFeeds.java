package com.solroren.model;

import com.google.gson.annotations.SerializedName;
import com.solroren.activity.AllFeedsDatum;

import java.util.List;

/**
 * Answer of landingFeeds: the strips above the home feed (friends online, shortcuts, ...), each an
 * AllFeedsDatum chosen by its feedType.
 */
public class LandingFeeds {

    @SerializedName("error")
    private boolean error;
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<AllFeedsDatum> data;

    public boolean isError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public List<AllFeedsDatum> getData() {
        return data;
    }
}
