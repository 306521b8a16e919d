/*
 * Holds one deserialized list entry whose JSON can describe a person, company, story, news item or
 * product, so fields for all of these sit side by side and Gson fills only those whose key
 * appears. Every field has a plain getter and none has a setter, so values change only through
 * deserialization. The class and its nested MediaUrl both implement Serializable, so a whole
 * entry, media list included, can go through Java serialization.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a feed item's horizontal list (people, companies, products, news, videos).
 */
public class FeedDatum implements Serializable {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("profileLetter")
    @Expose
    private String profileLetter;
    /**
     * A picture can likewise arrive as "userimage" or "user_photo", and each key fills a different
     * field.
     */
    @SerializedName("userimage")
    @Expose
    private String userimage;
    @SerializedName("user_photo")
    @Expose
    private String user_photo;
    @SerializedName("colorcode")
    @Expose
    private String colorcode;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * The company can come as "company", "userCompany" or "companyName", and its id as "companyId"
     * or "company_id"; each key fills only its own field, and the rest stay null.
     */
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("userCompany")
    @Expose
    private String userCompany;
    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("company_id")
    @Expose
    private String company_id;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("companyImage")
    @Expose
    private String companyImage;
    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("countryShortName")
    @Expose
    private String countryShortName;
    /**
     * Dates and ids are kept as raw strings, so nothing here parses them or checks their format on
     * read.
     */
    @SerializedName("joiningDate")
    @Expose
    private String joiningDate;
    @SerializedName("powId")
    @Expose
    private String powId;
    @SerializedName("storyId")
    @Expose
    private String storyId;
    @SerializedName("educationId")
    @Expose
    private String educationId;
    @SerializedName("feedThumbnail")
    @Expose
    private String feedThumbnail;
    @SerializedName("postTitle")
    @Expose
    private String postTitle;
    @SerializedName("postSubTitle")
    @Expose
    private String postSubTitle;
    @SerializedName("newsBanner")
    @Expose
    private String newsBanner;
    @SerializedName("newsBy")
    @Expose
    private String newsBy;
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("isri_name")
    @Expose
    private String isri_name;
    @SerializedName("quantity_month")
    @Expose
    private String quantity_month;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This is null when the JSON has no "mediaUrl" key, so callers must check it before iterating.
     * An empty JSON array gives an empty list.
     */
    @SerializedName("mediaUrl")
    @Expose
    private List<MediaUrl> mediaUrl;
    /**
     * Because this is a primitive, a missing "reported" key reads as false rather than null.
     */
    @SerializedName("reported")
    @Expose
    private boolean reported;

    public String getUserId() {
        return userId;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getShortName() {
        return shortName;
    }

    public String getProfileLetter() {
        return profileLetter;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getColorcode() {
        return colorcode;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public String getPowId() {
        return powId;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getEducationId() {
        return educationId;
    }

    public String getFeedThumbnail() {
        return feedThumbnail;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostSubTitle() {
        return postSubTitle;
    }

    public String getNewsBanner() {
        return newsBanner;
    }

    public String getNewsBy() {
        return newsBy;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct() {
        return product;
    }

    public String getIsri_name() {
        return isri_name;
    }

    public String getQuantity_month() {
        return quantity_month;
    }

    public String getDescription() {
        return description;
    }

    public List<MediaUrl> getMediaUrl() {
        return mediaUrl;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * One photo or video of a product entry.
     */
    public static class MediaUrl implements Serializable {
        /**
         * Photo holds the media address and type holds its kind, both as unvalidated strings.
         * MediaUrl must stay Serializable, because serializing the outer entry also serializes
         * this list.
         */
        @SerializedName("photo")
        @Expose
        private String photo;
        @SerializedName("type")
        @Expose
        private String type;

        public String getPhoto() {
            return photo;
        }

        public String getType() {
            return type;
        }
    }
}
