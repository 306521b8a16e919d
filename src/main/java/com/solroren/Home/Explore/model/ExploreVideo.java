/*
 * Gson and Room model of the explore grid response. Gson fills it from JSON, and Room stores it in
 * the explore table keyed by id, with the whole ExVideo list in one column. The setters exist so
 * Room can rebuild the object from a row.
 */
package com.solroren.Home.Explore.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Explore grid response; Room keeps it as one row with the video list as JSON.
 */
@Entity(tableName = "explore")
public class ExploreVideo {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("error")
    @Expose
    private boolean error;
    /**
     * Room cannot store a list directly, so this column goes through Converters to text and back.
     */
    @SerializedName("data")
    @Expose
    private List<ExVideo> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public List<ExVideo> getData() {
        return data;
    }

    public void setData(List<ExVideo> data) {
        this.data = data;
    }

    /**
     * One video tile: its thumbnail and the post it opens.
     */
    public static class ExVideo {

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        /**
         * The user and post ids, together with the post type, tell a tap which post to open.
         */
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("type_of_post")
        @Expose
        private String typeOfPost;

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUserId() {
            return userId;
        }

        public String getPostId() {
            return postId;
        }

        public String getTypeOfPost() {
            return typeOfPost;
        }
    }
}
