/*
 * Maps the list of likers under "data" together with an error flag. Each LikeData carries one
 * member's profile, company, country and rank strings. All values are set only by Gson, since
 * there are no setters.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The members who liked an award or company post.
 */
public class LikeViewBean {

    @SerializedName("error")
    @Expose
    private boolean error;
    /**
     * This is null when "data" is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<LikeData> data;

    public boolean getError() {
        return error;
    }

    public List<LikeData> getData() {
        return data;
    }

    /**
     * One member who liked the post.
     */
    public static class LikeData {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        /**
         * colorcode stays the raw string sent by the server, and nothing here checks its format.
         */
        @SerializedName("colorcode")
        @Expose
        private String colorcode;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("rank")
        @Expose
        private String rank;
        /**
         * Unlike the primitives here, this is a boxed Integer, so a missing or null "moderator"
         * stays null. Unboxing that null into an int would throw a NullPointerException.
         */
        @SerializedName("moderator")
        @Expose
        private Integer moderator;
        /**
         * Because this is a primitive boolean, an absent "newJoined" reads as false.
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

        public String getColorcode() {
            return colorcode;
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

        public String getRank() {
            return rank;
        }

        public Integer getModerator() {
            return moderator;
        }

        public boolean getNewJoined() {
            return newJoined;
        }
    }
}
