/*
 * Gson response for a single feed post and its comments. error and status tell whether the request
 * worked, feeds_data is the post as a Feed.FeedItem, and comment_data is the list of its comments.
 * All fields are read-only after parsing.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Comment;
import com.solroren.model.Feed;

import java.util.List;

/**
 * Response of one award, educational or inside-story post: the post and its comments.
 */
public class SingleAwardCompanyPostDetails {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("feeds_data")
    @Expose
    private Feed.FeedItem feedsData;
    @SerializedName("comment_data")
    @Expose
    private List<Comment.CommentData> commentData;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Feed.FeedItem getFeedsData() {
        return feedsData;
    }

    public List<Comment.CommentData> getCommentData() {
        return commentData;
    }
}
