package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a like on a post: the new like count and state.
 */
public class LikedData {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("insertLikeData")
    @Expose
    private InsertLikeData insertLikeData;

    public boolean getError() {
        return error;
    }

    public InsertLikeData getInsertLikeData() {
        return insertLikeData;
    }

    /**
     * Like state of the post after the call.
     */
    public static class InsertLikeData {

        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;

        public String getPostId() {
            return postId;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public boolean getLikeStatus() {
            return likeStatus;
        }
    }
}
