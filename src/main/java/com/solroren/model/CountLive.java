/*
 * Gson fills two lists of the same ViewData type from the viewData and seenData keys of a
 * live-video viewer reply. Either list is null when its key is absent. Each entry's live flag
 * defaults to false.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the viewers of a live video: who watches now and who has seen it.
 */
public class CountLive {

    @SerializedName("viewData")
    @Expose
    private List<ViewData> viewData;
    @SerializedName("seenData")
    @Expose
    private List<ViewData> seenData;

    public List<ViewData> getViewData() {
        return viewData;
    }

    public List<ViewData> getSeenData() {
        return seenData;
    }

    /**
     * One viewer.
     */
    public static class ViewData {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The viewer's picture is read from the likeProfilePic key, not from a profilePic key as
         * in the member responses.
         */
        @SerializedName("likeProfilePic")
        @Expose
        private String likeProfilePic;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * A per-viewer flag; when the key is missing it reads the same as an explicit false.
         */
        @SerializedName("live")
        @Expose
        private boolean live;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getLikeProfilePic() {
            return likeProfilePic;
        }

        public String getDesignation() {
            return designation;
        }

        public String getCountry() {
            return country;
        }

        public boolean isLive() {
            return live;
        }
    }
}
