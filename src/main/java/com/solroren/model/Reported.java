/*
 * Gson model for the moderator lists. One answer holds reportedData and requestedData, both lists
 * of the same wide FeedsDatum type, and each item fills only the fields its kind needs, leaving
 * the rest null, false or 0. FeedsDatum reuses PictureUrl and Feed.FeedItem.CompanyList and nests
 * Detail and UserData, and Detail in turn carries EmployeeCompany entries. CompanyReported,
 * EmployeeReq and LmeReq are narrower shapes with their own key sets. Only a few report, like and
 * designation fields have setters, so only those can change on an item already in a list.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Moderator lists: reported items and pending requests.
 */
public class Reported {

    /**
     * The "error" key lands here. false is the default, so a missing key reads as no error.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    /**
     * Either list is null when its key is missing, so check each before iterating.
     */
    @SerializedName("reportedData")
    @Expose
    private List<FeedsDatum> reportedData;
    @SerializedName("requestedData")
    @Expose
    private List<FeedsDatum> requestedData;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public List<FeedsDatum> getReportedData() {
        return reportedData;
    }

    public List<FeedsDatum> getRequestedData() {
        return requestedData;
    }

    /**
     * One reported item or request; type tells which fields are filled.
     */
    public static class FeedsDatum {

        /**
         * Decides which of the fields below matter. type, feedType, pageName, postType,
         * commentType and listingType are separate strings that nothing here checks against each
         * other, so compare each with equals.
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("feedType")
        @Expose
        private String feedType;
        @SerializedName("pageName")
        @Expose
        private String pageName;
        @SerializedName("postType")
        @Expose
        private String postType;
        /**
         * Only one of these ids is expected per item (post, album, story, education, news, comment
         * or listing), and which one goes with type.
         */
        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("albumId")
        @Expose
        private String albumid;
        @SerializedName("storyId")
        @Expose
        private String storyId;
        @SerializedName("educationId")
        @Expose
        private String educationId;
        @SerializedName("newsId")
        @Expose
        private String newsId;
        @SerializedName("commentId")
        @Expose
        private String commentId;
        @SerializedName("commentType")
        @Expose
        private String commentType;
        /**
         * The key "listingID" ends in a capital ID, unlike the other "Id" keys, and must be
         * written that way.
         */
        @SerializedName("listingID")
        @Expose
        private String listingID;
        /**
         * The three postedUser keys are separate from userId, fullName and designation further
         * down, and the class keeps both sets.
         */
        @SerializedName("postedUserId")
        @Expose
        private String postedUserId;
        @SerializedName("postedUserName")
        @Expose
        private String postedUserName;
        @SerializedName("postedUserDesignation")
        @Expose
        private String postedUserDesignation;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        /**
         * One of the few fields with a setter, so it can be changed on an item already shown.
         */
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("companyPhoto")
        @Expose
        private String companyPhoto;
        /**
         * A list of strings, null when absent.
         */
        @SerializedName("companyAffiliation")
        @Expose
        private List<String> companyAffiliation;
        /**
         * A primitive, so it reads false when the key is missing.
         */
        @SerializedName("companyVerified")
        @Expose
        private boolean companyVerified;
        /**
         * The friend fields come as id, name, company and company id, kept apart from the company
         * fields above.
         */
        @SerializedName("friendId")
        @Expose
        private String friendId;
        @SerializedName("friendName")
        @Expose
        private String friendName;
        @SerializedName("friendCompany")
        @Expose
        private String friendCompany;
        @SerializedName("friendCompanyId")
        @Expose
        private String friendCompanyId;
        /**
         * Together with userJid, fullName, email and couponCode, these keys match the LmeReq
         * shape, except that the coupon key here is "couponCode" rather than "coupon_code".
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userJid")
        @Expose
        private String userJid;
        @SerializedName("fullName")
        @Expose
        private String fullName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("requestType")
        @Expose
        private String requestType;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * commentDate, date and postCreatedTime are strings, while time and timeStamp further down
         * are Integers.
         */
        @SerializedName("commentDate")
        @Expose
        private String commentDate;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("postCreatedTime")
        @Expose
        private String postCreatedTime;
        @SerializedName("postTitle")
        @Expose
        private String postTitle;
        @SerializedName("postSubTitle")
        @Expose
        private String postSubTitle;
        @SerializedName("postBy")
        @Expose
        private String postBy;
        @SerializedName("newsTitle")
        @Expose
        private String newsTitle;
        @SerializedName("newsImageLink")
        @Expose
        private String newsImageLink;
        /**
         * reason and reportReason are two different keys, and which one an item fills depends on
         * what was reported.
         */
        @SerializedName("reason")
        @Expose
        private String reason;
        @SerializedName("reportId")
        @Expose
        private String reportId;
        @SerializedName("reportBy")
        @Expose
        private String reportBy;
        @SerializedName("reportReason")
        @Expose
        private String reportReason;
        /**
         * "reportedBy" and "reportedby" differ only in case. Gson matches keys exactly, so each
         * fills its own field, and a reader must pick the one the item's kind uses.
         * CompanyReported uses only the lower-case key.
         */
        @SerializedName("reportedBy")
        @Expose
        private String reportedBy;
        @SerializedName("reportedby")
        @Expose
        private String reportedby;
        @SerializedName("reportedtype")
        @Expose
        private String reportedtype;
        /**
         * The reportedByUserId and reportedUserId keys fill separate fields, and only
         * reportedUserId has a setter.
         */
        @SerializedName("reportedByUserId")
        @Expose
        private String reportedByUserId;
        @SerializedName("reportedByUserName")
        @Expose
        private String reportedByUserName;
        @SerializedName("reportedUserId")
        @Expose
        private String reportedUserId;
        /**
         * A primitive read through getReported, not isReported, and it has a setter.
         */
        @SerializedName("reported")
        @Expose
        private boolean reported;
        /**
         * time and timeStamp are Integers, so an absent key gives null and unboxing it into an int
         * throws NullPointerException. The Integer cap of 2147483647 fits a seconds count such as
         * 1700000000, but a milliseconds count such as 1700000000000 overflows and Gson fails to
         * parse it.
         */
        @SerializedName("time")
        @Expose
        private Integer time;
        @SerializedName("timeStamp")
        @Expose
        private Integer timeStamp;
        /**
         * likeCount, likeStatus and likedByText all have setters, so a like can be applied in
         * place. For example, a count of 4 becomes 5 with setLikeCount(getLikeCount() + 1)
         * followed by setLikeStatus(true).
         */
        @SerializedName("likeCount")
        @Expose
        private int likeCount;
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        @SerializedName("likedByText")
        @Expose
        private String likedByText;
        /**
         * commentCount and viewsCount are ints that default to 0, while the "views" key below is a
         * separate string.
         */
        @SerializedName("commentCount")
        @Expose
        private int commentCount;
        @SerializedName("viewsCount")
        @Expose
        private int viewsCount;
        /**
         * avgRating, totalReview and totalRatingCount are all strings that need parsing before any
         * math.
         */
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        @SerializedName("totalReview")
        @Expose
        private String totalReview;
        @SerializedName("totalRatingCount")
        @Expose
        private String totalRatingCount;
        @SerializedName("rank")
        @Expose
        private String rank;
        @SerializedName("level")
        @Expose
        private String level;
        /**
         * A Boolean, so absent means null, and if (getIsLevel()) would then throw.
         * Boolean.TRUE.equals(getIsLevel()) avoids that.
         */
        @SerializedName("isLevel")
        @Expose
        private Boolean isLevel;
        /**
         * An int that reads 0 when the key is missing.
         */
        @SerializedName("moderator")
        @Expose
        private int moderator;
        /**
         * A primitive read through getNewJoined, and false when absent.
         */
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;
        @SerializedName("listingType")
        @Expose
        private String listingType;
        /**
         * These keys are camelCase, unlike Product's "isri_code" and "isri_name".
         */
        @SerializedName("isriCode")
        @Expose
        private String isriCode;
        @SerializedName("isriProduct")
        @Expose
        private String isriProduct;
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("place")
        @Expose
        private String place;
        @SerializedName("countryShortName")
        @Expose
        private String countryShortName;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * A string kept separately from the int viewsCount.
         */
        @SerializedName("views")
        @Expose
        private String views;
        /**
         * A Boolean, so null (key missing) is different from false.
         */
        @SerializedName("userSeen")
        @Expose
        private Boolean userSeen;
        @SerializedName("postStatusExpire")
        @Expose
        private boolean postStatusExpire;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * Each PictureUrl carries its own reported flag and reportId, so setting this item's
         * reported flag leaves its pictures unchanged.
         */
        @SerializedName("pictureUrl")
        @Expose
        private List<PictureUrl> pictureUrl;
        @SerializedName("videoUrl")
        @Expose
        private List<VideoUrl> videoUrl;
        @SerializedName("tagList")
        @Expose
        private List<TagList> tagList;
        /**
         * Reuses the company entry type from Feed.FeedItem rather than a type declared here.
         */
        @SerializedName("companyList")
        @Expose
        private List<Feed.FeedItem.CompanyList> companyList;
        /**
         * detail and userData are nested objects that are null whenever their key is missing, so
         * check them before reading.
         */
        @SerializedName("detail")
        @Expose
        private Detail detail;
        @SerializedName("userData")
        @Expose
        private UserData userData;

        public String getType() {
            return type;
        }

        public String getFeedType() {
            return feedType;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPostType() {
            return postType;
        }

        public String getPostId() {
            return postId;
        }

        public String getAlbumid() {
            return albumid;
        }

        public String getStoryId() {
            return storyId;
        }

        public String getEducationId() {
            return educationId;
        }

        public String getNewsId() {
            return newsId;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getListingID() {
            return listingID;
        }

        public String getPostedUserId() {
            return postedUserId;
        }

        public String getPostedUserName() {
            return postedUserName;
        }

        public String getPostedUserDesignation() {
            return postedUserDesignation;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getUserCompany() {
            return userCompany;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyPhoto() {
            return companyPhoto;
        }

        public List<String> getCompanyAffiliation() {
            return companyAffiliation;
        }

        public boolean isCompanyVerified() {
            return companyVerified;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendCompany() {
            return friendCompany;
        }

        public String getFriendCompanyId() {
            return friendCompanyId;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserJid() {
            return userJid;
        }

        public String getFullName() {
            return fullName;
        }

        public String getEmail() {
            return email;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getRequestType() {
            return requestType;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getDate() {
            return date;
        }

        public String getPostCreatedTime() {
            return postCreatedTime;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostSubTitle() {
            return postSubTitle;
        }

        public String getPostBy() {
            return postBy;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNewsImageLink() {
            return newsImageLink;
        }

        public String getReason() {
            return reason;
        }

        public String getReportId() {
            return reportId;
        }

        public String getReportBy() {
            return reportBy;
        }

        public String getReportReason() {
            return reportReason;
        }

        public String getReportedBy() {
            return reportedBy;
        }

        /**
         * Differs from getReportedBy only by the case of one letter, and reads the lower-case
         * "reportedby" key.
         */
        public String getReportedby() {
            return reportedby;
        }

        public String getReportedtype() {
            return reportedtype;
        }

        public String getReportedByUserId() {
            return reportedByUserId;
        }

        public String getReportedByUserName() {
            return reportedByUserName;
        }

        public String getReportedUserId() {
            return reportedUserId;
        }

        public void setReportedUserId(String reportedUserId) {
            this.reportedUserId = reportedUserId;
        }

        /**
         * Named get rather than is, so code that looks for isReported will not find it here.
         */
        public boolean getReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        /**
         * May return null when the key was absent, so avoid unboxing it directly.
         */
        public Integer getTime() {
            return time;
        }

        public Integer getTimeStamp() {
            return timeStamp;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(boolean likeStatus) {
            this.likeStatus = likeStatus;
        }

        public String getLikedByText() {
            return likedByText;
        }

        public void setLikedByText(String likedByText) {
            this.likedByText = likedByText;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getViewsCount() {
            return viewsCount;
        }

        public String getAvgRating() {
            return avgRating;
        }

        public String getTotalReview() {
            return totalReview;
        }

        public String getTotalRatingCount() {
            return totalRatingCount;
        }

        public String getRank() {
            return rank;
        }

        public String getLevel() {
            return level;
        }

        /**
         * Returns the Boolean as is, including null.
         */
        public Boolean getIsLevel() {
            return isLevel;
        }

        public int getModerator() {
            return moderator;
        }

        public boolean getNewJoined() {
            return newJoined;
        }

        public String getListingType() {
            return listingType;
        }

        public String getIsriCode() {
            return isriCode;
        }

        public String getIsriProduct() {
            return isriProduct;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPlace() {
            return place;
        }

        public String getCountryShortName() {
            return countryShortName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getViews() {
            return views;
        }

        /**
         * Returns null when the key was absent, not false.
         */
        public Boolean getUserSeen() {
            return userSeen;
        }

        public boolean getPostStatusExpire() {
            return postStatusExpire;
        }

        public String getCountry() {
            return country;
        }

        public List<PictureUrl> getPictureUrl() {
            return pictureUrl;
        }

        public List<VideoUrl> getVideoUrl() {
            return videoUrl;
        }

        public List<TagList> getTagList() {
            return tagList;
        }

        public List<Feed.FeedItem.CompanyList> getCompanyList() {
            return companyList;
        }

        public Detail getDetail() {
            return detail;
        }

        public UserData getUserData() {
            return userData;
        }
    }

    /**
     * The member who listed the reported market item.
     */
    public static class UserData {

        /**
         * Holds only the id of the member behind the listing.
         */
        @SerializedName("userId")
        @Expose
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    /**
     * A member tagged in the post.
     */
    public static class TagList {

        /**
         * Each tag pairs an id with a display name, both strings.
         */
        @SerializedName("taggedId")
        @Expose
        private String taggedId;
        @SerializedName("taggedUserName")
        @Expose
        private String taggedUserName;

        public String getTaggedId() {
            return taggedId;
        }

        public String getTaggedUserName() {
            return taggedUserName;
        }
    }

    /**
     * A report on a company.
     */
    public static class CompanyReported {

        /**
         * Uses the lower-case "reportedby" key, and time here is a string, unlike the Integer time
         * in FeedsDatum.
         */
        @SerializedName("reportReason")
        @Expose
        private String reportReason;
        @SerializedName("reportedby")
        @Expose
        private String reportedby;
        @SerializedName("reportedtype")
        @Expose
        private String reportedtype;
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * The same Detail type that FeedsDatum nests.
         */
        @SerializedName("detail")
        @Expose
        private Detail detail;

        public String getReportReason() {
            return reportReason;
        }

        public String getReportedby() {
            return reportedby;
        }

        public String getReportedtype() {
            return reportedtype;
        }

        public String getTime() {
            return time;
        }

        public Detail getDetail() {
            return detail;
        }
    }

    /**
     * The reported company.
     */
    public static class Detail {

        /**
         * The key "companyId" fills the field compnayId, read through getCompnayId. Gson goes by
         * the SerializedName value, so the field's spelling does not affect parsing.
         */
        @SerializedName("companyId")
        @Expose
        private String compnayId;
        @SerializedName("companyName")
        @Expose
        private String compnayName;
        @SerializedName("reportedUserId")
        @Expose
        private String reportedUserId;
        /**
         * companyImages and affiliation are lists of strings, null when absent.
         */
        @SerializedName("companyImages")
        @Expose
        private List<String> companyImages;
        @SerializedName("affiliation")
        @Expose
        private List<String> affiliation;
        /**
         * Both rating fields are strings, as elsewhere in this file.
         */
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        @SerializedName("totalRatingCount")
        @Expose
        private String totalRatingCount;
        /** The reported admin first (company admin reports). */
        @SerializedName("employees")
        @Expose
        private List<com.solroren.Home.Company.model.EmployeeCompany> employees;

        public List<com.solroren.Home.Company.model.EmployeeCompany> getEmployees() {
            return employees;
        }

        public String getCompnayId() {
            return compnayId;
        }

        public String getCompnayName() {
            return compnayName;
        }

        public String getReportedUserId() {
            return reportedUserId;
        }

        public List<String> getCompanyImages() {
            return companyImages;
        }

        public List<String> getAffiliation() {
            return affiliation;
        }

        public String getAvgRating() {
            return avgRating;
        }

        public String getTotalRatingCount() {
            return totalRatingCount;
        }
    }

    /**
     * A request to be a company's employee (type "0") or admin ("1").
     */
    public static class EmployeeReq {

        /**
         * A string, so test it with "1".equals(getType()), which also stays false when type is
         * null.
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("companyPhoto")
        @Expose
        private String companyPhoto;
        @SerializedName("companyAffiliation")
        @Expose
        private List<String> companyAffiliation;
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        @SerializedName("totalRatingCount")
        @Expose
        private String totalRatingCount;
        /**
         * Time is display text here.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyPhoto() {
            return companyPhoto;
        }

        public List<String> getCompanyAffiliation() {
            return companyAffiliation;
        }

        public String getAvgRating() {
            return avgRating;
        }

        public String getTotalRatingCount() {
            return totalRatingCount;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * A request for the LME price subscription.
     */
    public static class LmeReq {

        /**
         * The id and the user's jid are separate strings.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userJid")
        @Expose
        private String userJid;
        @SerializedName("fullName")
        @Expose
        private String fullName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        /**
         * The key uses an underscore, unlike FeedsDatum's "couponCode", so the two classes cannot
         * read each other's JSON for this field.
         */
        @SerializedName("coupon_code")
        @Expose
        private String coupon_code;

        public String getId() {
            return id;
        }

        public String getUserJid() {
            return userJid;
        }

        public String getFullName() {
            return fullName;
        }

        public String getEmail() {
            return email;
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

        /**
         * The only setter in LmeReq; every other field keeps its parsed value.
         */
        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCoupon_code() {
            return coupon_code;
        }
    }
}
