/*
 * Maps a Gson reply listing the members who follow a given member and the members it follows. Both
 * lists share the Followers entry type, so code that handles an entry of one list handles the
 * other too. The error flag and status string sit beside the lists, and a list is null when its
 * key is missing.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Followers and following lists of a member.
 */
public class UserFollow {

    /**
     * The JSON key is error but the field and getter use errorStatus; the field can be renamed
     * freely as long as the annotation keeps the key.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("followers")
    @Expose
    private List<Followers> followers;
    @SerializedName("following")
    @Expose
    private List<Followers> following;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<Followers> getFollowers() {
        return followers;
    }

    public List<Followers> getFollowing() {
        return following;
    }

    /**
     * One member in the list.
     */
    public static class Followers {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("level")
        @Expose
        private String level;
        @SerializedName("isLevel")
        @Expose
        private boolean isLevel;
        /**
         * points, rank and moderator are ints, so Gson accepts numbers or numeric strings such as
         * "12". A non-numeric value makes the whole parse fail with a JsonSyntaxException, and an
         * absent key leaves 0.
         */
        @SerializedName("points")
        @Expose
        private int points;
        @SerializedName("rank")
        @Expose
        private int rank;
        /**
         * moderator is an int rather than a boolean, so it must be compared to a number.
         */
        @SerializedName("moderator")
        @Expose
        private int moderator;
        /**
         * newJoined and isLevel stay false when their keys are absent.
         */
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getDesignation() {
            return designation;
        }

        public String getUserCompany() {
            return userCompany;
        }

        public String getCountry() {
            return country;
        }

        public String getLevel() {
            return level;
        }

        public boolean isLevel() {
            return isLevel;
        }

        public int getPoints() {
            return points;
        }

        public int getRank() {
            return rank;
        }

        public int getModerator() {
            return moderator;
        }

        public boolean isNewJoined() {
            return newJoined;
        }
    }
}
