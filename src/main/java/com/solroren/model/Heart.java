package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the live-video hearts call: who sent the latest hearts.
 */
public class Heart {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One heart, with the sender's picture.
     */
    public static class Data {

        @SerializedName("image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }
    }
}
