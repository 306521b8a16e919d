/*
 * Gson reads one page of the home feed into a list of FeedItem. Each FeedItem carries the union of
 * fields for every kind of post, so most fields of any given item stay null, false or 0. FeedItem
 * and its CompanyList and TagList types implement Serializable, so an item can be passed on whole
 * through Java serialization, such as in an Android Bundle. Only the report, like and favourite
 * fields have setters, so those can be changed in place after a call. Nested lists and objects are
 * null when their key is absent.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the home feed: one page of posts.
 */
public class Feed {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is absent and empty when the server sends an empty array; callers have to
     * handle both cases.
     */
    @SerializedName("data")
    @Expose
    private List<FeedItem> data;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<FeedItem> getData() {
        return data;
    }

    /**
     * One feed post: member post, news, award, inside story, education video, ad or list card.
     */
    public static class FeedItem implements Serializable {
        /**
         * postId, albumId, powId, cmId, storyId, educationId and adId are separate keys. Callers
         * pick the id that fits the item, since each one not sent stays null.
         */
        @SerializedName("postId")
        @Expose
        private String postId;
        /**
         * postType and feedType come from two keys as plain strings, not enums, so an unknown
         * value from the server parses without error.
         */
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
        /**
         * The friend fields sit beside the poster fields. They are read independently and stay
         * null when the item has no friend keys.
         */
        @SerializedName("postedFriendId")
        @Expose
        private String postedFriendId;
        @SerializedName("postedFriendName")
        @Expose
        private String postedFriendName;
        @SerializedName("friendId")
        @Expose
        private String friendId;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("companyImage")
        @Expose
        private String companyImage;
        /**
         * Primitive, so a missing key reads as false, the same as an unverified company.
         */
        @SerializedName("companyVerified")
        @Expose
        private boolean companyVerified;
        /**
         * The item's own status text, separate from the outer Feed status key that belongs to the
         * whole reply.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("heading")
        @Expose
        private String heading;
        @SerializedName("subHeading")
        @Expose
        private String subHeading;
        @SerializedName("postBy")
        @Expose
        private String postBy;
        /**
         * timeStamp and timestamp differ only in case and map to two distinct JSON keys. Gson
         * fills each only from its exact key, so a caller must read whichever one the server used
         * for that item.
         */
        @SerializedName("timeStamp")
        @Expose
        private String timeStamp;
        @SerializedName("timestamp")
        @Expose
        private String timestamp;
        @SerializedName("joinedTime")
        @Expose
        private String joinedTime;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("albumId")
        @Expose
        private String albumId;
        /**
         * powId and cmId are the same keys that Example.DataImage returns after an award like, so
         * an item can be matched to that reply by them.
         */
        @SerializedName("powId")
        @Expose
        private String powId;
        @SerializedName("cmId")
        @Expose
        private String cmId;
        @SerializedName("storyId")
        @Expose
        private String storyId;
        @SerializedName("educationId")
        @Expose
        private String educationId;
        @SerializedName("adId")
        @Expose
        private String adId;
        /** The event that a post is tagged at (its id is adId: the event's lead ad). */
        @SerializedName("eventName")
        @Expose
        private String eventName;
        @SerializedName("adsType")
        @Expose
        private String adsType;
        /**
         * An array, not a List like pictureUrl; it is null when absent, and String arrays are
         * serializable as they stand.
         */
        @SerializedName("adsPictureUrl")
        @Expose
        private String[] adsPictureUrl;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("more")
        @Expose
        private String more;
        @SerializedName("briefDescription")
        @Expose
        private String briefDescription;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("streetAddress")
        @Expose
        private String streetAddress;
        /**
         * These keys keep the sponser spelling of the JSON, so renaming the fields must leave the
         * SerializedName values as they are.
         */
        @SerializedName("sponserBy")
        @Expose
        private String sponserBy;
        @SerializedName("sponserLogo")
        @Expose
        private String sponserLogo;
        @SerializedName("sponserShortName")
        @Expose
        private String sponserShortName;
        @SerializedName("visitMoreLink")
        @Expose
        private String visitMoreLink;
        @SerializedName("postTitle")
        @Expose
        private String postTitle;
        @SerializedName("postSubTitle")
        @Expose
        private String postSubTitle;
        @SerializedName("bannerTitle")
        @Expose
        private String bannerTitle;
        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;
        @SerializedName("bannerBig")
        @Expose
        private String bannerBig;
        /**
         * thumbnail, videoThumbnail, bannerImage and bannerBig are separate image keys, each null
         * unless the server sends it.
         */
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        @SerializedName("videoThumbnail")
        @Expose
        private String videoThumbnail;
        /**
         * videoLink, videoId and downloadVideoUrl are three independent strings; none is derived
         * from another here.
         */
        @SerializedName("videoLink")
        @Expose
        private String videoLink;
        @SerializedName("videoId")
        @Expose
        private String videoId;
        @SerializedName("downloadVideoUrl")
        @Expose
        private String downloadVideoUrl;
        @SerializedName("newsLocation")
        @Expose
        private String newsLocation;
        @SerializedName("publisherUrl")
        @Expose
        private String publisherUrl;
        @SerializedName("pageName")
        @Expose
        private String pageName;
        @SerializedName("reportBy")
        @Expose
        private String reportBy;
        /**
         * reportId, reportedUserId and reported have setters, so a report action can update this
         * item in place. reportBy has no setter and keeps its parsed value.
         */
        @SerializedName("reportId")
        @Expose
        private String reportId;
        @SerializedName("reportedUserId")
        @Expose
        private String reportedUserId;
        @SerializedName("reported")
        @Expose
        private boolean reported;
        /**
         * likeCount and likeStatus are primitives with setters, and nothing links them. A caller
         * that turns likeStatus from true to false on a count of 5 must also call setLikeCount(4).
         */
        @SerializedName("likeCount")
        @Expose
        private int likeCount;
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        /**
         * A separate text with its own setter; changing the count or status does not update it.
         */
        @SerializedName("likedByText")
        @Expose
        private String likedByText;
        @SerializedName("commentCount")
        @Expose
        private int commentCount;
        /**
         * An Integer, unlike the int counts beside it. It is null rather than 0 when the key is
         * absent, and unboxing it without a check throws NullPointerException.
         */
        @SerializedName("viewsCount")
        @Expose
        private Integer viewsCount;
        /**
         * Has a setter, so the favourite state can be flipped on the parsed item without reading
         * the feed again.
         */
        @SerializedName("postFavourited")
        @Expose
        private boolean postFavourited;
        /**
         * avgRating and totalReview are strings, so they arrive unparsed and keep the server's
         * formatting.
         */
        @SerializedName("avgRating")
        @Expose
        private String avgRating;
        @SerializedName("totalReview")
        @Expose
        private String totalReview;
        /**
         * Is 0 when missing, the same value as an explicit rank of 0.
         */
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("level")
        @Expose
        private String level;
        /**
         * Gson reads this from the isLevel key, not the level key, which fills the separate string
         * above.
         */
        @SerializedName("isLevel")
        @Expose
        private boolean isLevel;
        /**
         * An int, not a boolean; it stays 0 when the key is absent.
         */
        @SerializedName("moderator")
        @Expose
        private int moderator;
        /**
         * newJoined and the joinedTime string are read separately; nothing here ties one to the
         * other.
         */
        @SerializedName("newJoined")
        @Expose
        private boolean newJoined;
        /**
         * Serializing a FeedItem also writes these lists, so their element types must be
         * serializable as well, or writeObject fails with NotSerializableException.
         */
        @SerializedName("pictureUrl")
        @Expose
        private List<PictureUrl> pictureUrl;
        @SerializedName("videoUrl")
        @Expose
        private List<VideoUrl> videoUrl;
        @SerializedName("companyList")
        @Expose
        private List<CompanyList> companyList;
        @SerializedName("tagList")
        @Expose
        private List<TagList> tagList;
        /**
         * A single object, not a list. Serializing the item writes it too, so the same
         * serializable rule applies.
         */
        @SerializedName("listingFeed")
        @Expose
        private ListingFeed listingFeed;
        /**
         * A nested list read from the item's own data key, separate from the outer Feed data list
         * that holds the items.
         */
        @SerializedName("data")
        @Expose
        private List<FeedDatum> data;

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

        public String getPostedFriendId() {
            return postedFriendId;
        }

        public String getPostedFriendName() {
            return postedFriendName;
        }

        public String getFriendId() {
            return friendId;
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

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyImage() {
            return companyImage;
        }

        public boolean isCompanyVerified() {
            return companyVerified;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getHeading() {
            return heading;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public String getPostBy() {
            return postBy;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getJoinedTime() {
            return joinedTime;
        }

        public String getDate() {
            return date;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getPowId() {
            return powId;
        }

        public String getCmId() {
            return cmId;
        }

        public String getStoryId() {
            return storyId;
        }

        public String getEducationId() {
            return educationId;
        }

        public String getAdId() {
            return adId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getAdsType() {
            return adsType;
        }

        public String[] getAdsPictureUrl() {
            return adsPictureUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getMore() {
            return more;
        }

        public String getBriefDescription() {
            return briefDescription;
        }

        public String getAddress() {
            return address;
        }

        public String getStreetAddress() {
            return streetAddress;
        }

        public String getSponserBy() {
            return sponserBy;
        }

        public String getSponserLogo() {
            return sponserLogo;
        }

        public String getSponserShortName() {
            return sponserShortName;
        }

        public String getVisitMoreLink() {
            return visitMoreLink;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostSubTitle() {
            return postSubTitle;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public String getBannerBig() {
            return bannerBig;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getDownloadVideoUrl() {
            return downloadVideoUrl;
        }

        public String getNewsLocation() {
            return newsLocation;
        }

        public String getPublisherUrl() {
            return publisherUrl;
        }

        public String getPageName() {
            return pageName;
        }

        public String getReportBy() {
            return reportBy;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getReportedUserId() {
            return reportedUserId;
        }

        public void setReportedUserId(String reportedUserId) {
            this.reportedUserId = reportedUserId;
        }

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        public int getLikeCount() {
            return likeCount;
        }

        /**
         * Stores the count as given with no lower bound, so the caller must keep it from going
         * below 0.
         */
        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isLikeStatus() {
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

        /**
         * Returns the boxed value as it is, which can be null.
         */
        public Integer getViewsCount() {
            return viewsCount;
        }

        public boolean isPostFavourited() {
            return postFavourited;
        }

        public void setPostFavourited(boolean postFavourited) {
            this.postFavourited = postFavourited;
        }

        public String getAvgRating() {
            return avgRating;
        }

        public String getTotalReview() {
            return totalReview;
        }

        public int getRank() {
            return rank;
        }

        public String getLevel() {
            return level;
        }

        /**
         * Returns the isLevel flag, not the level string.
         */
        public boolean isLevel() {
            return isLevel;
        }

        public int getModerator() {
            return moderator;
        }

        public boolean isNewJoined() {
            return newJoined;
        }

        public List<PictureUrl> getPictureUrl() {
            return pictureUrl;
        }

        public List<VideoUrl> getVideoUrl() {
            return videoUrl;
        }

        public List<CompanyList> getCompanyList() {
            return companyList;
        }

        public List<TagList> getTagList() {
            return tagList;
        }

        public ListingFeed getListingFeed() {
            return listingFeed;
        }

        public List<FeedDatum> getData() {
            return data;
        }

        /**
         * A company tagged in the post.
         */
        public static class CompanyList implements Serializable {
            /**
             * A tagged company's id and name, both read as strings. The class implements
             * Serializable so that FeedItem can serialize its companyList.
             */
            @SerializedName("companyTagids")
            @Expose
            private String companyTagids;
            @SerializedName("companyTagName")
            @Expose
            private String companyTagName;

            public String getCompanyTagids() {
                return companyTagids;
            }

            public String getCompanyTagName() {
                return companyTagName;
            }
        }

        /**
         * A member tagged in the post.
         */
        public static class TagList implements Serializable {
            /**
             * Both values are strings. Implementing Serializable lets a FeedItem that holds this
             * list be serialized.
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
}
