/*
 * Gson model of the signed-in member's profile answer. It holds an error flag, the profile list,
 * the picture and video lists, the edit details and the commodity names, and each is read through
 * a getter once Gson has filled it from the matching key. The profile entries nest a list of
 * company tags, so one parse builds the whole tree. Absent keys leave objects and lists null,
 * numbers zero and booleans false.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile of the signed-in member: profile data, photos and videos, the details that
 * UserUtils.editProfileData keeps, and the commodity names.
 */
public class UserProfile {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    /**
     * Null, not empty, when the answer lacks this key, since Gson leaves absent fields unset.
     */
    @SerializedName("userProfileData")
    @Expose
    private List<UserFriendProfileData> userProfileData;
    @SerializedName("pictureUrl")
    @Expose
    private List<PictureUrl> pictureUrl;
    @SerializedName("videoUrl")
    @Expose
    private List<VideoUrl> videoUrl;
    @SerializedName("editProfileData")
    @Expose
    private EditProfileData editProfileData;
    /** Commodity names; a profile's interest numbers are positions in it. */
    @SerializedName("commodityList")
    @Expose
    private List<String> commodityList;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public List<UserFriendProfileData> getUserProfileData() {
        return userProfileData;
    }

    public List<PictureUrl> getPictureUrl() {
        return pictureUrl;
    }

    public List<VideoUrl> getVideoUrl() {
        return videoUrl;
    }

    public EditProfileData getEditProfileData() {
        return editProfileData;
    }

    public List<String> getCommodityList() {
        return commodityList;
    }

    /**
     * The member's profile.
     */
    public class UserFriendProfileData {

        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("postedUserDesignation")
        @Expose
        private String postedUserDesignation;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("userLocation")
        @Expose
        private String userLocation;
        @SerializedName("joinedTime")
        @Expose
        private String joinedTime;
        @SerializedName("userBio")
        @Expose
        private String userBio;
        @SerializedName("website")
        @Expose
        private String website;
        /**
         * Interest numbers kept as one string; per the commodityList note each number names an
         * entry only while it is below commodityList's size.
         */
        @SerializedName("userInterest")
        @Expose
        private String userInterest;
        @SerializedName("userInterestRoles")
        @Expose
        private String userInterestRoles;
        @SerializedName("phoneNo")
        @Expose
        private String phoneNo;
        @SerializedName("cardFront")
        @Expose
        private String cardFront;
        @SerializedName("cardBack")
        @Expose
        private String cardBack;
        /**
         * A string, not a number, so any arithmetic on the rating has to parse it first.
         */
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        /**
         * Parsed as an int, so a non-integral JSON number here makes the whole parse fail, unlike
         * the string fields around it.
         */
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("moderator")
        @Expose
        private int moderator;
        /**
         * False both when the server sends false and when it sends nothing.
         */
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;
        /**
         * Both counts default to 0 when absent, so 0 does not tell a missing count from an empty
         * one.
         */
        @SerializedName("followercount")
        @Expose
        private int followercount;
        @SerializedName("followingcount")
        @Expose
        private int followingcount;
        /**
         * Companies with their ids, separate from the single company name above; null when the key
         * is absent.
         */
        @SerializedName("tagList")
        @Expose
        private List<CompanyTagList> tagList;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getCompany() {
            return company;
        }

        public String getPostedUserDesignation() {
            return postedUserDesignation;
        }

        public String getCountry() {
            return country;
        }

        public String getUserLocation() {
            return userLocation;
        }

        public String getJoinedTime() {
            return joinedTime;
        }

        public String getUserBio() {
            return userBio;
        }

        public String getWebsite() {
            return website;
        }

        public String getUserInterest() {
            return userInterest;
        }

        public String getUserInterestRoles() {
            return userInterestRoles;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getCardFront() {
            return cardFront;
        }

        public String getCardBack() {
            return cardBack;
        }

        public String getAvgRating() {
            return avgRating;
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

        public int getFollowercount() {
            return followercount;
        }

        public int getFollowingcount() {
            return followingcount;
        }

        public List<CompanyTagList> getTagList() {
            return tagList;
        }

        /**
         * A company the member works at.
         */
        public class CompanyTagList {

            @SerializedName("companyId")
            @Expose
            private String companyId;
            @SerializedName("company")
            @Expose
            private String company;

            public String getCompanyId() {
                return companyId;
            }

            public String getCompany() {
                return company;
            }
        }
    }
}
