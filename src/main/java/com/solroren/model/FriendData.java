/*
 * Maps a response envelope made of an error flag, a status text and a nested Data object
 * describing one user's profile. Gson fills every field from its JSON key. Only followStatus has a
 * setter, so it is the one value a holder can change after reading.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a streamer's profile card in the live screen.
 */
public class FriendData {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is null when the response carries no "data" object, so callers of getData must check it
     * before reading the profile.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * The streamer's name, photos, counts and rank.
     */
    public static class Data {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userJid")
        @Expose
        private String userJid;
        @SerializedName("username")
        @Expose
        private String username;
        /**
         * Photo addresses come as a list, which is null if the key is absent.
         */
        @SerializedName("photos")
        @Expose
        private List<String> photos;
        @SerializedName("colorUser")
        @Expose
        private String colorUser;
        /**
         * followStatus and the two counts are primitive ints, so missing keys read as 0. A
         * non-numeric JSON value, however, makes Gson fail the whole parse.
         */
        @SerializedName("followStatus")
        @Expose
        private int followStatus;
        @SerializedName("followercount")
        @Expose
        private int followercount;
        @SerializedName("followingcount")
        @Expose
        private int followingcount;
        /**
         * Level, score and rank arrive as strings, so any numeric comparison needs parsing by the
         * reader.
         */
        @SerializedName("level")
        @Expose
        private String level;
        @SerializedName("score")
        @Expose
        private String score;
        @SerializedName("rank")
        @Expose
        private String rank;
        @SerializedName("moderator")
        @Expose
        private String moderator;
        @SerializedName("isLevel")
        @Expose
        private boolean isLevel;
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;

        public String getUserId() {
            return userId;
        }

        public String getUserJid() {
            return userJid;
        }

        public String getUsername() {
            return username;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getColorUser() {
            return colorUser;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public int getFollowercount() {
            return followercount;
        }

        public int getFollowingcount() {
            return followingcount;
        }

        public String getLevel() {
            return level;
        }

        public String getScore() {
            return score;
        }

        public String getRank() {
            return rank;
        }

        public String getModerator() {
            return moderator;
        }

        public boolean getIsLevel() {
            return isLevel;
        }

        public boolean getNewJoined() {
            return newJoined;
        }
    }
}
