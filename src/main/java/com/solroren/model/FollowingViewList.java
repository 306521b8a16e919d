/*
 * Gson reads the "data" array into FollowingData entries, one per follower. Each entry is
 * read-only except its invited flag, which can be flipped after deserialization.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the followers that can be invited to a live video.
 */
public class FollowingViewList {

    /**
     * This is null when the response has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private List<FollowingData> data;

    public List<FollowingData> getData() {
        return data;
    }

    /**
     * One follower; invited is the local mark after an invite.
     */
    public static class FollowingData {
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * The flag is also mapped from JSON, so a server-sent "invited" value sets it on read, and
         * a missing key reads as false. setInvited then overwrites it on this object only.
         */
        @SerializedName("invited")
        @Expose
        private boolean invited;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getDesignation() {
            return designation;
        }

        public String getCountry() {
            return country;
        }

        public boolean isInvited() {
            return invited;
        }

        public void setInvited(boolean invited) {
            this.invited = invited;
        }
    }
}
