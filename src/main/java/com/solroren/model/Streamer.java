/*
 * Carries one Gson-parsed reply with two independent parts: a flag for the live-notification
 * setting and a list of streamer entries. Each entry has a user id, a display name and a picture
 * field, and nothing here changes them after parsing.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The members who are live now, and the live-notification setting.
 */
public class Streamer {

    @SerializedName("notification")
    @Expose
    private boolean notification;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public boolean isNotification() {
        return notification;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One streamer.
     */
    public static class Data {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The key is likeProfilePic, not profilePic as in the other member models, so the
         * annotation must keep this spelling.
         */
        @SerializedName("likeProfilePic")
        @Expose
        private String likeProfilePic;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getLikeProfilePic() {
            return likeProfilePic;
        }
    }
}
