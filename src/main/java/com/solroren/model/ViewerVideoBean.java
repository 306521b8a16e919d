/*
 * Holds the parsed form of a JSON reply that carries an error flag, a status string and a list of
 * per-user entries under the key viewData. Gson fills the fields by their @SerializedName keys,
 * and each entry in the list becomes a ViewDatum holding profile, friendship, post and ranking
 * values. Both classes only store and return values; nothing here checks or converts them.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerVideoBean {

    /**
     * This is a boxed Boolean, so a reply without the error key leaves it null, and unboxing it in
     * a boolean test would then throw NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * It starts as null and stays null if the reply has no viewData key, so callers need a null
     * check before iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("viewData")
    @Expose
    private List<ViewDatum> viewData = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean.
     */
    public List<ViewDatum> getViewData() {
        return viewData;
    }

    public void setViewData(List<ViewDatum> viewData) {
        this.viewData = viewData;
    }


    /**
     * ViewDatum is an inner (non-static) class, so Java code that builds one with new needs an
     * enclosing ViewerVideoBean instance, as in bean.new ViewDatum().
     */
    public class ViewDatum {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("friendCount")
        @Expose
        private Integer friendCount;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
         * String, true becomes Boolean, a number such as 1 becomes the Double 1.0, and an object
         * becomes a map; callers must check the type before casting.
         */
        @SerializedName("friendStatus")
        @Expose
        private Object friendStatus;
        /**
         * Typed Object like friendStatus, and it follows the same rule of taking its type from the
         * JSON value.
         */
        @SerializedName("isFriend")
        @Expose
        private Object isFriend;
        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("likeTimeStamp")
        @Expose
        private Boolean likeTimeStamp;
        @SerializedName("likeProfilePic")
        @Expose
        private String likeProfilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("points")
        @Expose
        private String points;
        /**
         * This is the only primitive field here: when the key is absent it keeps the int default
         * 0, so a missing rank cannot be told apart from a rank of 0.
         */
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("newJoined")
        @Expose
        private Boolean newJoined;
        /**
         * Integer rather than Boolean, so the JSON value must be a number; it is null when the key
         * is absent.
         */
        @SerializedName("moderator")
        @Expose
        private Integer moderator;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserCompany() {
            return userCompany;
        }

        public void setUserCompany(String userCompany) {
            this.userCompany = userCompany;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public Integer getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(Integer friendCount) {
            this.friendCount = friendCount;
        }

        public Object getFriendStatus() {
            return friendStatus;
        }

        public void setFriendStatus(Object friendStatus) {
            this.friendStatus = friendStatus;
        }

        public Object getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(Object isFriend) {
            this.isFriend = isFriend;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public Boolean getLikeTimeStamp() {
            return likeTimeStamp;
        }

        public void setLikeTimeStamp(Boolean likeTimeStamp) {
            this.likeTimeStamp = likeTimeStamp;
        }

        public String getLikeProfilePic() {
            return likeProfilePic;
        }

        public void setLikeProfilePic(String likeProfilePic) {
            this.likeProfilePic = likeProfilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public Boolean getNewJoined() {
            return newJoined;
        }

        public void setNewJoined(Boolean newJoined) {
            this.newJoined = newJoined;
        }

        public Integer getModerator() {
            return moderator;
        }

        public void setModerator(Integer moderator) {
            this.moderator = moderator;
        }

    }
}
