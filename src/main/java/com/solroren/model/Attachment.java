package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the chat attachment upload: the stored file for each upload.
 */
public class Attachment {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One uploaded attachment; photos is the URL of the stored file.
     */
    public static class Data {
        @SerializedName("photos")
        @Expose
        private String photos;

        public String getPhotos() {
            return photos;
        }
    }
}
