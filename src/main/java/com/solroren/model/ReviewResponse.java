/*
 * Maps a reviews reply read with Gson. The top level holds totals and the average as text, an
 * error flag and status, the caller's own review with a flag saying whether one exists, a list of
 * rating breakdown rows and a list of individual reviews. Three inner classes model those nested
 * objects, and every class exposes its fields through plain getters and setters with no checks or
 * conversion. Keys absent from the JSON leave object fields null and primitives at false or 0.
 */
package com.solroren.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewResponse {


    /**
     * The average arrives as text: "AvgRating":"4.5" gives the string "4.5", which a caller turns
     * into 4.5f with Float.parseFloat. That call throws NullPointerException if the key was
     * missing and the field is null.
     */
    @SerializedName("AvgRating")
    String AvgRating;
    @SerializedName("error")
    boolean error;
    /**
     * Filled independently of ownReviewAvailable: a reply whose flag is true but lacks this object
     * leaves it null, so callers test both.
     */
    @SerializedName("ownReview")
    OwnReview ownReview;

    /**
     * Package-private fields like these can also be read directly by classes in
     * com.solroren.model, bypassing the getters.
     */
    @SerializedName("rattingValues")
    List<RattingValues> rattingValues;

    @SerializedName("reviews")
    List<Reviews> reviews;
    @SerializedName("status")
    String status;
    /**
     * Totals are strings too; "12" stays "12" until a caller parses it with Integer.parseInt.
     */
    @SerializedName("totalRatingCount")
    String totalRatingCount;
    @SerializedName("totalReview")
    String totalReview;
    /**
     * Primitive, so a missing key reads false.
     */
    @SerializedName("ownReviewAvailable")
    boolean ownReviewAvailable;

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean getError() {
        return error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the given list as is, so a later change to that list shows through getReviews.
     */
    public void setReviews(List<Reviews> reviews) {
        this.reviews = reviews;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public void setOwnReview(OwnReview ownReview) {
        this.ownReview = ownReview;
    }

    public OwnReview getOwnReview() {
        return ownReview;
    }

    public void setOwnReviewAvailable(boolean ownReviewAvailable) {
        this.ownReviewAvailable = ownReviewAvailable;
    }

    public boolean getOwnReviewAvailable() {
        return ownReviewAvailable;
    }

    public void setTotalReview(String totalReview) {
        this.totalReview = totalReview;
    }

    public String getTotalReview() {
        return totalReview;
    }

    public void setTotalRatingCount(String totalRatingCount) {
        this.totalRatingCount = totalRatingCount;
    }

    public String getTotalRatingCount() {
        return totalRatingCount;
    }

    public void setAvgRating(String AvgRating) {
        this.AvgRating = AvgRating;
    }

    public String getAvgRating() {
        return AvgRating;
    }

    public void setRattingValues(List<RattingValues> rattingValues) {
        this.rattingValues = rattingValues;
    }

    public List<RattingValues> getRattingValues() {
        return rattingValues;
    }

    /**
     * Non-static inner class holding one review; Gson fills one for each element of the reviews
     * array.
     */
    public class Reviews {


        @SerializedName("id")
        String id;
        @SerializedName("userId")
        String userId;
        /**
         * first_name maps to firstName and last_name to lastName below; name and initials are
         * separate keys, not built from these two.
         */
        @SerializedName("first_name")
        String firstName;
        @SerializedName("last_name")
        String lastName;
        @SerializedName("name")
        String name;
        @SerializedName("initials")
        String initials;
        /**
         * Null if the key is missing, and empty if the reply sends [].
         */
        @SerializedName("photos")
        List<String> photos;
        @SerializedName("profilePic")
        String profilePic;
        @SerializedName("reviewText")
        String reviewText;
        /**
         * The rating value as text under the key ratting, such as "4"; parse it before comparing,
         * since string order ranks "10" below "9".
         */
        @SerializedName("ratting")
        String ratting;
        /**
         * An int, unlike the string counts around it, so a missing key gives 0.
         */
        @SerializedName("totalLikes")
        int totalLikes;
        @SerializedName("colorcode")
        String colorcode;
        /**
         * Kept as the text sent; nothing here parses or checks its format.
         */
        @SerializedName("date")
        String date;
        @SerializedName("reviewCount")
        String reviewCount;
        /**
         * The like state is a string, not a boolean, so callers compare its text rather than test
         * it directly.
         */
        @SerializedName("isLike")
        String isLike;

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public String getInitials() {
            return initials;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public void setReviewText(String reviewText) {
            this.reviewText = reviewText;
        }

        public String getReviewText() {
            return reviewText;
        }

        public void setRatting(String ratting) {
            this.ratting = ratting;
        }

        public String getRatting() {
            return ratting;
        }

        public void setTotalLikes(int totalLikes) {
            this.totalLikes = totalLikes;
        }

        public int getTotalLikes() {
            return totalLikes;
        }

        public void setColorcode(String colorcode) {
            this.colorcode = colorcode;
        }

        public String getColorcode() {
            return colorcode;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setReviewCount(String reviewCount) {
            this.reviewCount = reviewCount;
        }

        public String getReviewCount() {
            return reviewCount;
        }


    }


    /**
     * One row of the rating breakdown: a value, its percentage and a label, all as strings.
     */
    public class RattingValues {


        @SerializedName("rattingValue")
        String rattingValue;
        /**
         * Percentage as text; a caller turning "40" into a fraction parses it and divides by 100
         * to get 0.4.
         */
        @SerializedName("ratingPercentage")
        String ratingPercentage;
        @SerializedName("rattingLable")
        String rattingLable;

        public void setRattingLable(String rattingLable) {
            this.rattingLable = rattingLable;
        }

        public String getRattingLable() {
            return rattingLable;
        }

        public void setRattingValue(String rattingValue) {
            this.rattingValue = rattingValue;
        }

        public String getRattingValue() {
            return rattingValue;
        }

        public void setRatingPercentage(String ratingPercentage) {
            this.ratingPercentage = ratingPercentage;
        }

        public String getRatingPercentage() {
            return ratingPercentage;
        }

    }


    /**
     * Uses the same keys totalReview, totalRatingCount and AvgRating as the outer class, so both
     * levels can carry these values.
     */
    public class OwnReview {


        /**
         * Like Reviews.id, the review identifier is kept as a string.
         */
        @SerializedName("reviewId")
        String reviewId;
        @SerializedName("likeCount ")
        int likeCount;
        @SerializedName("totalReview")
        String totalReview;
        @SerializedName("reviewText")
        String reviewText;
        @SerializedName("totalRatingCount")
        String totalRatingCount;
        @SerializedName("AvgRating")
        String AvgRating;

        public void setTotalReview(String totalReview) {
            this.totalReview = totalReview;
        }

        public String getTotalReview() {
            return totalReview;
        }

        public void setTotalRatingCount(String totalRatingCount) {
            this.totalRatingCount = totalRatingCount;
        }

        public String getTotalRatingCount() {
            return totalRatingCount;
        }

        public void setAvgRating(String AvgRating) {
            this.AvgRating = AvgRating;
        }

        public String getAvgRating() {
            return AvgRating;
        }

        public void setReviewText(String reviewText) {
            this.reviewText = reviewText;
        }

        public String getReviewText() {
            return reviewText;
        }

        public void setReviewId(String reviewId) {
            this.reviewId = reviewId;
        }

        public String getReviewId() {
            return reviewId;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }
}
