/*
 * Gson model of a comment list reply: the outer fields report the call's outcome, and data holds
 * one CommentData per comment. The outer fields are read-only. Each comment keeps setters for its
 * report and vote fields, so those values can be changed on the object after parsing.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the comment list of an award / inside-story post.
 */
public class Comment {

    /**
     * The JSON key error maps to errorStatus; a missing key leaves it false.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<CommentData> data;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<CommentData> getData() {
        return data;
    }

    /**
     * One comment with its author and like / dislike counts.
     */
    public static class CommentData {
        /**
         * Ids arrive as strings, not numbers.
         */
        @SerializedName("commentId")
        @Expose
        private String commentId;
        @SerializedName("postId")
        @Expose
        private String postId;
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
        @SerializedName("commentText")
        @Expose
        private String commentText;
        /**
         * Kept as the text the server sends; no date parsing happens here.
         */
        @SerializedName("timeStamp")
        @Expose
        private String timeStamp;
        /**
         * reportedId and commentReport are among the fields with setters, so they can be updated
         * on the object after parsing.
         */
        @SerializedName("reportedId")
        @Expose
        private String reportedId;
        @SerializedName("commentReport")
        @Expose
        private boolean commentReport;
        @SerializedName("companyVerified")
        @Expose
        private boolean companyVerified;
        /**
         * All four vote fields are ints, even isLike and isDislike, and Gson leaves any of them at
         * 0 when its key is missing.
         */
        @SerializedName("userLike")
        @Expose
        private int userLike;
        @SerializedName("userDisliked")
        @Expose
        private int userDisliked;
        @SerializedName("isLike")
        @Expose
        private int isLike;
        @SerializedName("isDislike")
        @Expose
        private int isDislike;

        public String getCommentId() {
            return commentId;
        }

        public String getPostId() {
            return postId;
        }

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

        public String getCommentText() {
            return commentText;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getReportedId() {
            return reportedId;
        }

        /**
         * One of six setters; every other field of a comment stays as parsed.
         */
        public void setReportedId(String reportedId) {
            this.reportedId = reportedId;
        }

        public boolean isCommentReport() {
            return commentReport;
        }

        public void setCommentReport(boolean commentReport) {
            this.commentReport = commentReport;
        }

        public boolean isCompanyVerified() {
            return companyVerified;
        }

        public int getUserLike() {
            return userLike;
        }

        /**
         * Replaces the value in place. Nothing here keeps userLike and isLike in step, so a caller
         * that changes one must set the other itself.
         */
        public void setUserLike(int userLike) {
            this.userLike = userLike;
        }

        public int getUserDisliked() {
            return userDisliked;
        }

        public void setUserDisliked(int userDisliked) {
            this.userDisliked = userDisliked;
        }

        public int getIsLike() {
            return isLike;
        }

        /**
         * Takes any int, since the field is not limited to 0 and 1 here.
         */
        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getIsDislike() {
            return isDislike;
        }

        public void setIsDislike(int isDislike) {
            this.isDislike = isDislike;
        }
    }
}
