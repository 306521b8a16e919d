package com.solroren.Home.Explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Feed;

import java.util.List;

/**
 * Response of the explore feed of one post type: a page of feed items.
 */
public class Explore {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("data")
    @Expose
    private List<Feed.FeedItem> data;

    public boolean isError() {
        return error;
    }

    public List<Feed.FeedItem> getData() {
        return data;
    }
}
