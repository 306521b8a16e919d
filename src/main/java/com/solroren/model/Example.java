/*
 * Maps an error flag, status text and a nested DataImage with the award post's ids, its like
 * status and its like count. Every value in DataImage is a string, including count, so turning the
 * count into a number is left to the caller.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the award likes: the like state and count after the call.
 */
public class Example {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private DataImage data;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public DataImage getData() {
        return data;
    }

    /**
     * The liked award post with its new like status and count.
     */
    public static class DataImage {
        @SerializedName("powId")
        @Expose
        private String powId;
        @SerializedName("cmId")
        @Expose
        private String cmId;
        /**
         * An inner status, separate from the outer status key: the outer one belongs to the call,
         * this one to the post's like state.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("count")
        @Expose
        private String count;

        public String getPowId() {
            return powId;
        }

        public String getCmId() {
            return cmId;
        }

        public String getStatus() {
            return status;
        }

        public String getCount() {
            return count;
        }
    }
}
