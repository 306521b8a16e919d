/*
 * Maps one Gson reply for viewing another member's profile: an error flag plus three lists holding
 * the profile data, slider pictures and pictures. Each profile entry nests its company tags and a
 * list of Feed.FeedItem, so the whole profile comes from a single parse. Four fields of the entry
 * have setters: phonereq, cardreq, the like count and reportedByMe. These let callers update the
 * parsed object in place instead of fetching it again.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile of another member: profile data, slider and photos.
 */
public class UserFriendProfile {

    /**
     * Same mapping as in UserFollow: the key error fills the field errorStatus.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    /**
     * This is a list type even for one member's profile. A missing key leaves it null, so callers
     * reading get(0) must check that it is non-null and non-empty first.
     */
    @SerializedName("userProfileData")
    @Expose
    private List<UserFriendProfileData> userProfileData;
    /**
     * Two separate picture lists mapped from sliderPicUrls and pictureUrl; either one is null when
     * its key is absent.
     */
    @SerializedName("sliderPicUrls")
    @Expose
    private List<SliderPicUrl> sliderPicUrls;
    @SerializedName("pictureUrl")
    @Expose
    private List<PictureUrl> pictureUrl;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public List<UserFriendProfileData> getUserProfileData() {
        return userProfileData;
    }

    public List<SliderPicUrl> getSliderPicUrls() {
        return sliderPicUrls;
    }

    public List<PictureUrl> getPictureUrl() {
        return pictureUrl;
    }

    /**
     * The member's profile; cardShow and showPhone "0" mean shown to all.
     */
    public static class UserFriendProfileData {

        /**
         * The key is lowercase userid here, unlike userId in the other models, so the annotation
         * must match this spelling exactly.
         */
        @SerializedName("userid")
        @Expose
        private String userid;
        /**
         * Both getjId and getJId return this field.
         */
        @SerializedName("jId")
        @Expose
        private String jId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        /**
         * company and userCompany come from two separate keys, and nothing here relates one to the
         * other.
         */
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("postedUserDesignation")
        @Expose
        private String postedUserDesignation;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("userLocation")
        @Expose
        private String userLocation;
        /**
         * Latitude and longitude arrive as strings. Converting them with Double.parseDouble throws
         * NumberFormatException on a blank or malformed value, so guard before using them as
         * coordinates.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        /**
         * joinedTime is a plain string; no date format is parsed or checked here.
         */
        @SerializedName("joinedTime")
        @Expose
        private String joinedTime;
        @SerializedName("userBio")
        @Expose
        private String userBio;
        @SerializedName("userInterest")
        @Expose
        private String userInterest;
        @SerializedName("userInterestRoles")
        @Expose
        private String userInterestRoles;
        @SerializedName("userHereForNew")
        @Expose
        private String userHereForNew;
        @SerializedName("phoneNo")
        @Expose
        private String phoneNo;
        @SerializedName("officePhoneCode")
        @Expose
        private String officePhoneCode;
        @SerializedName("officePhoneNumber")
        @Expose
        private String officePhoneNumber;
        @SerializedName("showPhone")
        @Expose
        private String showPhone;
        /**
         * phonereq can be changed after parsing through setPhonereq, and cardreq through
         * setCardreq. The change lives only in this object until the profile is parsed again.
         */
        @SerializedName("phonereq")
        @Expose
        private String phonereq;
        @SerializedName("cardShow")
        @Expose
        private String cardShow;
        @SerializedName("cardFront")
        @Expose
        private String cardFront;
        @SerializedName("cardBack")
        @Expose
        private String cardBack;
        @SerializedName("cardreq")
        @Expose
        private String cardreq;
        @SerializedName("friendstatus")
        @Expose
        private String friendstatus;
        /**
         * online is a string, while the last-online time below is a boxed Long from a separate
         * key.
         */
        @SerializedName("online")
        @Expose
        private String online;
        /**
         * Last time online, epoch milliseconds.
         */
        @SerializedName("onlineMM")
        @Expose
        private Long onlineMM;
        /**
         * avgRating and totalRatingCount are strings, so a value such as "4.5" must go through
         * Double.parseDouble before any arithmetic.
         */
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        @SerializedName("totalRatingCount")
        @Expose
        private String totalRatingCount;
        /**
         * points is a String here but an int in UserFollow.Followers, so the same value needs
         * parsing only in this model.
         */
        @SerializedName("points")
        @Expose
        private String points;
        @SerializedName("level")
        @Expose
        private String level;
        @SerializedName("isLevel")
        @Expose
        private boolean isLevel;
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("moderator")
        @Expose
        private int moderator;
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;
        /**
         * The counts are ints and read 0 when their keys are absent.
         */
        @SerializedName("followercount")
        @Expose
        private int followercount;
        @SerializedName("followingcount")
        @Expose
        private int followingcount;
        /**
         * followStatus (a boolean) and followStatusNew (an int) come from separate keys, and
         * nothing here keeps them in agreement.
         */
        @SerializedName("followStatus")
        @Expose
        private boolean followStatus;
        @SerializedName("followStatusNew")
        @Expose
        private int followStatusNew;
        @SerializedName("profileLikeCount")
        @Expose
        private int profileLikeCount;
        @SerializedName("profileLikeStatus")
        @Expose
        private boolean profileLikeStatus;
        /**
         * The key is spelled verfied; the annotation and isVerfied must keep that spelling for the
         * flag to be filled.
         */
        @SerializedName("verfied")
        @Expose
        private boolean verfied;
        @SerializedName("member")
        @Expose
        private boolean member;
        @SerializedName("reportedByMe")
        @Expose
        private boolean reportedByMe;
        /**
         * block and ownBlock are independent flags from separate keys; either can be true without
         * the other.
         */
        @SerializedName("block")
        @Expose
        private boolean block;
        @SerializedName("ownBlock")
        @Expose
        private boolean ownBlock;
        /**
         * The nested company list is null when tagList is absent from the reply.
         */
        @SerializedName("tagList")
        @Expose
        private List<CompanyTagList> tagList;
        /**
         * The Feed.FeedItem entries are filled in the same Gson pass as the rest of the profile.
         */
        @SerializedName("data")
        @Expose
        private List<Feed.FeedItem> data;

        public String getUserid() {
            return userid;
        }

        public String getjId() {
            return jId;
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

        public String getEmail() {
            return email;
        }

        public String getUserCompany() {
            return userCompany;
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

        public String getCity() {
            return city;
        }

        public String getUserLocation() {
            return userLocation;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getJoinedTime() {
            return joinedTime;
        }

        public String getUserBio() {
            return userBio;
        }

        public String getUserInterest() {
            return userInterest;
        }

        public String getUserInterestRoles() {
            return userInterestRoles;
        }

        public String getUserHereForNew() {
            return userHereForNew;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getOfficePhoneCode() {
            return officePhoneCode;
        }

        public String getOfficePhoneNumber() {
            return officePhoneNumber;
        }

        public String getShowPhone() {
            return showPhone;
        }

        public String getPhonereq() {
            return phonereq;
        }

        public void setPhonereq(String phonereq) {
            this.phonereq = phonereq;
        }

        public String getCardShow() {
            return cardShow;
        }

        public String getCardFront() {
            return cardFront;
        }

        public String getCardBack() {
            return cardBack;
        }

        public String getCardreq() {
            return cardreq;
        }

        public void setCardreq(String cardreq) {
            this.cardreq = cardreq;
        }

        public String getFriendstatus() {
            return friendstatus;
        }

        public String getOnline() {
            return online;
        }

        /**
         * Returns a boxed Long that is null when onlineMM is absent; assigning it to a long
         * unboxes it and throws NullPointerException in that case.
         */
        public Long getOnlineMM() {
            return onlineMM;
        }

        public String getAvgRating() {
            return avgRating;
        }

        public String getTotalRatingCount() {
            return totalRatingCount;
        }

        public String getPoints() {
            return points;
        }

        public String getLevel() {
            return level;
        }

        public boolean isLevel() {
            return isLevel;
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

        public boolean isFollowStatus() {
            return followStatus;
        }

        public int getFollowStatusNew() {
            return followStatusNew;
        }

        public int getProfileLikeCount() {
            return profileLikeCount;
        }

        /**
         * Overwrites the count with no bound check. For example,
         * setProfileLikeCount(getProfileLikeCount() + 1) turns 4 into 5, while profileLikeStatus
         * keeps its parsed value because it has no setter.
         */
        public void setProfileLikeCount(int profileLikeCount) {
            this.profileLikeCount = profileLikeCount;
        }

        public boolean isProfileLikeStatus() {
            return profileLikeStatus;
        }

        public boolean isVerfied() {
            return verfied;
        }

        public boolean isMember() {
            return member;
        }

        public boolean isReportedByMe() {
            return reportedByMe;
        }

        /**
         * Changes only this parsed object; the flag reverts to the server's value the next time
         * the profile is parsed.
         */
        public void setReportedByMe(boolean reportedByMe) {
            this.reportedByMe = reportedByMe;
        }

        public boolean isBlock() {
            return block;
        }

        public boolean isOwnBlock() {
            return ownBlock;
        }

        public List<CompanyTagList> getTagList() {
            return tagList;
        }

        public List<Feed.FeedItem> getData() {
            return data;
        }

        /**
         * Same value as getjId; Kotlin callers read it as the property jId.
         */
        public String getJId() {
            return jId;
        }

        /**
         * A company the member works at.
         */
        public static class CompanyTagList {

            /**
             * companyId and company are both strings, and either is null when its key is missing.
             */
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
