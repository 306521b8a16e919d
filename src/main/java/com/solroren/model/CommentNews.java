package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the news comment calls: the news item's comments.
 */
public class CommentNews {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("data")
    @Expose
    private List<NewsData.NewsComment> data;

    public boolean isError() {
        return error;
    }

    public List<NewsData.NewsComment> getData() {
        return data;
    }
}
