/*
 * Gson-mapped post for the landing page's horizontal feed strip, holding poster, company, event,
 * picture and tag fields side by side under their JSON keys. Nearly everything is read-only once
 * parsed. Only likeCount, likeStatus and userLike have setters, so the like state is the one part
 * callers can change afterwards. Both this class and the nested TagList are Serializable, which
 * Java serialization needs for the tag list it holds.
 */
package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.solroren.model.PictureUrl;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the landing page's horizontal feed strip (AllFeedsDatum.dataFeeds).
 */
public class LandingFeedsDatum implements Serializable {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("postType")
    @Expose
    private String postType;
    @SerializedName("feedType")
    @Expose
    private String feedType;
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
    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("companyImage")
    @Expose
    private String companyImage;
    @SerializedName("postBy")
    @Expose
    private String postBy;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A boxed Integer, so a missing key leaves it null instead of 0; unboxing getTimeStamp() into
     * an int then throws a NullPointerException.
     */
    @SerializedName("timeStamp")
    @Expose
    private Integer timeStamp;
    @SerializedName("newsLocation")
    @Expose
    private String newsLocation;
    /**
     * An int, so a missing key reads as 0 and can't be told apart from a real zero.
     */
    @SerializedName("likeCount")
    @Expose
    private int likeCount;
    @SerializedName("likeStatus")
    @Expose
    private boolean likeStatus;
    @SerializedName("commentCount")
    @Expose
    private int commentCount;
    /**
     * Null when the key is absent; callers must check before iterating this list or userComment.
     */
    @SerializedName("userLike")
    @Expose
    private List<String> userLike;
    @SerializedName("userComment")
    @Expose
    private List<String> userComment;
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("moderator")
    @Expose
    private int moderator;
    @SerializedName("newJoined")
    @Expose
    private boolean newJoined;
    @SerializedName("reported")
    @Expose
    private boolean reported;
    @SerializedName("reportedUserId")
    @Expose
    private String reportedUserId;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    @SerializedName("eventDetail")
    @Expose
    private String eventDetail;
    @SerializedName("eventPicture")
    @Expose
    private String eventPicture;
    /**
     * Stored exactly as the server sends it; no date parsing happens here.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("interested")
    @Expose
    private boolean interested;
    @SerializedName("pictureUrl")
    @Expose
    private List<PictureUrl> pictureUrl;
    @SerializedName("tagList")
    @Expose
    private List<TagList> tagList;

    public String getPostId() {
        return postId;
    }

    public String getPostType() {
        return postType;
    }

    public String getFeedType() {
        return feedType;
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

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public String getPostBy() {
        return postBy;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTimeStamp() {
        return timeStamp;
    }

    public String getNewsLocation() {
        return newsLocation;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the field's own list, so changes made through it show up in this object.
     */
    public List<String> getUserLike() {
        return userLike;
    }

    public List<String> getUserComment() {
        return userComment;
    }

    public int getRank() {
        return rank;
    }

    public int getModerator() {
        return moderator;
    }

    public boolean getNewJoined() {
        return newJoined;
    }

    public boolean isReported() {
        return reported;
    }

    public String getReportedUserId() {
        return reportedUserId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public String getEventPicture() {
        return eventPicture;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isInterested() {
        return interested;
    }

    public List<PictureUrl> getPictureUrl() {
        return pictureUrl;
    }

    public List<TagList> getTagList() {
        return tagList;
    }

    /**
     * Nothing ties likeCount to likeStatus or to the size of userLike; callers that change one
     * must update the others themselves.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    /**
     * Stores the given reference, and a null argument is accepted.
     */
    public void setUserLike(List<String> userLike) {
        this.userLike = userLike;
    }

    /** A user tagged in the post. */
    public static class TagList implements Serializable {
        /**
         * Both tag fields are read-only after parsing and are null when their key is absent.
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
}
