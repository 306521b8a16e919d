/*
 * Gson model of one company review and its photos. Most fields have only getters. The like count
 * and the like flag also have setters, so a screen can change them after a tap without parsing the
 * review again. The rating and the review count arrive as strings, while totalLikes and isLike are
 * ints. Serializable lets the review and its Photo list go into an Intent or Bundle.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One review of a company, with its photos and likes. Serializable so it travels with
 * CompanyAllProfileData.
 */
public class ReviewCompany implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profilePic")
    private String profilePic;
    @Expose
    @SerializedName("colorcode")
    private String colorcode;
    @Expose
    @SerializedName("reviewText")
    private String reviewText;
    /**
     * The rating as text, e.g. "4".
     */
    @Expose
    @SerializedName("ratting")
    private String ratting;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("reviewCount")
    private String reviewCount;
    /**
     * Stays 0 when the JSON has no totalLikes key.
     */
    @Expose
    @SerializedName("totalLikes")
    private int totalLikes;
    /**
     * 1 when the viewer liked this review, else 0.
     */
    @Expose
    @SerializedName("isLike")
    private int isLike;
    /**
     * Stays null when the JSON has no photos key, so callers cannot count on an empty list.
     */
    @Expose
    @SerializedName("photos")
    private List<Photo> photos;

    public String getId() {
        return id;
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

    public String getColorcode() {
        return colorcode;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getRatting() {
        return ratting;
    }

    public String getDate() {
        return date;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    /**
     * Changes only the count held in this object. Nothing here keeps it in step with isLike, so a
     * caller that toggles a like sets both.
     */
    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Expects the same 1 or 0 encoding that the server sends for isLike.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * One photo of a review. Serializable, as the photo list is passed to the edit screen.
     */
    public static class Photo implements Serializable {

        @Expose
        @SerializedName("url")
        private String url;

        /**
         * Besides Gson filling it from JSON, a photo can be built in code from a URL alone.
         */
        public Photo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
