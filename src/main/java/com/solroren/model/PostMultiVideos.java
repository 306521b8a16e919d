/*
 * Models a reply that carries one post with several videos. An outer object holds an error flag, a
 * status string and one PostData, whose fields describe the poster, the post's look and counters,
 * and lists of videos and tags. Both classes offer getters and setters over their fields, plus a
 * toString that writes every field on one line for logging. The outer toString calls the inner one
 * for the post.
 */
package com.solroren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no serialization annotations, so a name-based mapper reads the keys error, status and
 * PostDataObject exactly as the field names spell them.
 */
public class PostMultiVideos {
    private boolean error;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the field PostDataObject, which stays null until setPostData or a mapper fills it.
     */
    public PostData getPostData() {
        return PostDataObject;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPostData(PostData postData) {
        PostDataObject = postData;
    }

    private String status;
    @Override
    public String toString() {
        // String concatenation turns null into the text null, so a missing post prints
        // PostDataObject=null instead of throwing; a present one prints through PostData.toString.
        return "PostMultiVideos{" +
                "error=" + error +
                ", status='" + status + '\'' +
                ", PostDataObject=" + PostDataObject +
                '}';
    }

    /**
     * Package-private and capitalised, while its getter and setter say PostData, so JSON keyed by
     * field name must use PostDataObject.
     */
    PostData PostDataObject;


        /**
         * Non-static inner class: creating one with new requires an outer PostMultiVideos
         * instance, as in outer.new PostData().
         */
        public class PostData {

            @Override
            public String toString() {
                // Writes all twenty-three fields. String fields are wrapped in single quotes,
                // while numbers, booleans and lists are not. Because likeCount is a float, a count
                // of 3 prints as likeCount=3.0, and an empty video list prints as [].
                return "PostData{" +
                        "postedUserId='" + postedUserId + '\'' +
                        ", userCompany='" + userCompany + '\'' +
                        ", postId='" + postId + '\'' +
                        ", postedUserName='" + postedUserName + '\'' +
                        ", postedUserDesignation='" + postedUserDesignation + '\'' +
                        ", timeStamp=" + timeStamp +
                        ", likeStatus=" + likeStatus +
                        ", albumid='" + albumid + '\'' +
                        ", status='" + status + '\'' +
                        ", postType='" + postType + '\'' +
                        ", profilePic='" + profilePic + '\'' +
                        ", likeCount=" + likeCount +
                        ", pictureUrl='" + pictureUrl + '\'' +
                        ", postBy='" + postBy + '\'' +
                        ", colorCode='" + colorCode + '\'' +
                        ", isPostFavourited=" + isPostFavourited +
                        ", points='" + points + '\'' +
                        ", rank='" + rank + '\'' +
                        ", heading='" + heading + '\'' +
                        ", subHeading='" + subHeading + '\'' +
                        ", multiVideo=" + multiVideo +
                        ", tagList=" + tagList +
                        ", newJoined=" + newJoined +
                        '}';
            }


            private String postedUserId;
            private String postType;
            private String userCompany;
            private String postId;
            private String postedUserName;
            private String postedUserDesignation;
            /**
             * Epoch seconds. A long holds them exactly: 1,600,000,001 stays 1,600,000,001.
             */
            private long timeStamp;
            private boolean likeStatus;
            /**
             * An explicit null matches the default; albumid, pictureUrl, heading and subHeading
             * all start null and print as null in toString until set.
             */
            private String albumid = null;
            private String status;
            private String profilePic;
            /**
             * A float, so whole counts come back with a fraction part: 12 reads as 12.0f, and
             * callers that need an int must cast or round.
             */
            private float likeCount;
            private String pictureUrl = null;
            private String postBy;
            private String colorCode;
            private boolean isPostFavourited;
            /**
             * points and rank are kept as text, so callers parse them before doing arithmetic.
             */
            private String points;
            private String rank;
            private String heading = null;
            private String subHeading = null;
            /**
             * Starts as an empty list when the object is built with new, so getMultiVideo then
             * returns an empty list rather than null; setMultiVideo can still replace it with
             * null.
             */
            private List<MultiVideo> multiVideo = new ArrayList<>();
            /**
             * The element type is Object, so callers must check each tag's runtime type before
             * casting.
             */
            private List<Object> tagList = new ArrayList<>();
            private boolean newJoined;


            public String getPostType() {
                return postType;
            }

            public void setPostType(String postType) {
                this.postType = postType;
            }

            public String getPostedUserId() {
                return postedUserId;
            }

            public void setPostedUserId(String postedUserId) {
                this.postedUserId = postedUserId;
            }


            public String getUserCompany() {
                return userCompany;
            }

            public void setUserCompany(String userCompany) {
                this.userCompany = userCompany;
            }


            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }


            public String getPostedUserName() {
                return postedUserName;
            }

            public void setPostedUserName(String postedUserName) {
                this.postedUserName = postedUserName;
            }


            public String getPostedUserDesignation() {
                return postedUserDesignation;
            }

            public void setPostedUserDesignation(String postedUserDesignation) {
                this.postedUserDesignation = postedUserDesignation;
            }

            public long getTimeStamp() {
                return timeStamp;
            }

            public void setTimeStamp(long timeStamp) {
                this.timeStamp = timeStamp;
            }


            public boolean isLikeStatus() {
                return likeStatus;
            }

            public void setLikeStatus(boolean likeStatus) {
                this.likeStatus = likeStatus;
            }


            public String getAlbumid() {
                return albumid;
            }

            public void setAlbumid(String albumid) {
                this.albumid = albumid;
            }


            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }


            public String getProfilePic() {
                return profilePic;
            }

            public void setProfilePic(String profilePic) {
                this.profilePic = profilePic;
            }

            public float getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(float likeCount) {
                this.likeCount = likeCount;
            }


            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }


            public String getPostBy() {
                return postBy;
            }

            public void setPostBy(String postBy) {
                this.postBy = postBy;
            }


            public String getColorCode() {
                return colorCode;
            }

            public void setColorCode(String colorCode) {
                this.colorCode = colorCode;
            }


            public boolean isPostFavourited() {
                return isPostFavourited;
            }

            /**
             * Takes postFavourited but writes isPostFavourited, pairing with the is-prefixed
             * getter above.
             */
            public void setPostFavourited(boolean postFavourited) {
                isPostFavourited = postFavourited;
            }

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }


            public String getHeading() {
                return heading;
            }

            public void setHeading(String heading) {
                this.heading = heading;
            }

            public String getSubHeading() {
                return subHeading;
            }

            public void setSubHeading(String subHeading) {
                this.subHeading = subHeading;
            }

            /**
             * Returns the list itself, not a copy, so changes a caller makes to it show up in this
             * post.
             */
            public List<MultiVideo> getMultiVideo() {
                return multiVideo;
            }

            public void setMultiVideo(List<MultiVideo> multiVideo) {
                this.multiVideo = multiVideo;
            }


            /**
             * Like getMultiVideo, this returns the live list, so adding a tag through it changes
             * this object.
             */
            public List<Object> getTagList() {
                return tagList;
            }

            public void setTagList(List<Object> tagList) {
                this.tagList = tagList;
            }

            public boolean isNewJoined() {
                return newJoined;
            }

            public void setNewJoined(boolean newJoined) {
                this.newJoined = newJoined;
            }
        }

    }
