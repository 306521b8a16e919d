/*
 * Gson model for a market product. Product and its nested MediaUrl are both Serializable, and Gson
 * builds the media list as an ArrayList, which is Serializable too, so a whole product can be put
 * in an extra. All ids, quantities and ratings stay strings, and the only client-side change is
 * setTop. Media comes three ways: images and photos as single strings, and mediaUrl as a typed
 * list.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A market product, as listed by a company.
 */
public class Product implements Serializable {

    /**
     * The snake_case keys are mirrored in the field and getter names, e.g. getProduct_id for
     * "product_id".
     */
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("company_id")
    @Expose
    private String company_id;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("product")
    @Expose
    private String product;
    /**
     * isri_name and isri_code travel as a pair of strings, and nothing here checks that they
     * match.
     */
    @SerializedName("isri_name")
    @Expose
    private String isri_name;
    @SerializedName("isri_code")
    @Expose
    private String isri_code;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * A string, so a quantity such as "1500" has to be parsed before any math.
     */
    @SerializedName("quantity_month")
    @Expose
    private String quantity_month;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("packaging")
    @Expose
    private String packaging;
    @SerializedName("images")
    @Expose
    private String images;
    @SerializedName("photos")
    @Expose
    private String photos;
    @SerializedName("jid")
    @Expose
    private String jid;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_photo")
    @Expose
    private String user_photo;
    /**
     * Kept as text like the other rating fields in this package, e.g. "4.2" needs
     * Double.parseDouble.
     */
    @SerializedName("avgRating")
    @Expose
    private String avgRating;
    /**
     * owner and top are primitives, so both read false when their keys are absent.
     */
    @SerializedName("owner")
    @Expose
    private boolean owner;
    @SerializedName("top")
    @Expose
    private boolean top;
    /**
     * null when the key is missing, so check it before iterating.
     */
    @SerializedName("mediaUrl")
    @Expose
    private List<MediaUrl> mediaUrl;

    public String getProduct_id() {
        return product_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProduct() {
        return product;
    }

    public String getIsri_name() {
        return isri_name;
    }

    public String getIsri_code() {
        return isri_code;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuantity_month() {
        return quantity_month;
    }

    public String getDescription() {
        return description;
    }

    public String getPackaging() {
        return packaging;
    }

    public String getImages() {
        return images;
    }

    public String getPhotos() {
        return photos;
    }

    public String getJid() {
        return jid;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * The only setter; it changes the top flag on a product already held, without parsing it
     * again.
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    public List<MediaUrl> getMediaUrl() {
        return mediaUrl;
    }

    /**
     * A product photo or video; type is "image" or "video".
     */
    public static class MediaUrl implements Serializable {

        @SerializedName("photo")
        @Expose
        private String photo;
        /**
         * Compare with "video".equals(getType()), which gives false instead of throwing when type
         * is null.
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("video")
        @Expose
        private String video;
        /**
         * The video id is kept apart from the video string itself.
         */
        @SerializedName("videoId")
        @Expose
        private String videoId;

        public String getPhoto() {
            return photo;
        }

        public String getType() {
            return type;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
