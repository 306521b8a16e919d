/*
 * Maps a JSON reply with an error flag, a status string and a list of ad entries onto Java objects
 * through Gson's SerializedName keys. The outer AdModel holds the reply envelope, and Data holds
 * one ad. Every member is a plain getter or setter that does no checking or conversion. Whatever
 * parses the reply fills the Data list inside the AdModel, and callers then walk getData() and
 * read each entry's fields.
 */
package com.solroren.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each field's JSON key comes from its annotation string, not from the Java field name. Renaming a
 * field leaves the wire format unchanged, but editing an annotation string changes which key is
 * read.
 */
public class AdModel {

    /**
     * This is a primitive, so a reply without an error key leaves it false, and a false here can't
     * be told apart from an explicit false in the JSON.
     */
    @SerializedName("error")
    boolean error;
    @SerializedName("status")
    String status;
    /**
     * This stays null when the reply has no data key, so check for null before iterating. An empty
     * JSON array gives an empty list instead.
     */
    @SerializedName("data")
    List<Data> data;

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean getError() {
        return this.error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Returns the held list itself, so a change a caller makes to it is seen by every other reader
     * of this AdModel.
     */
    public List<Data> getData() {
        return this.data;
    }

    /**
     * Data is a non-static inner class, so every Data is tied to an enclosing AdModel. Code
     * outside the parser must create one as adModel.new Data(), not new Data().
     */
    public class Data {
        @SerializedName("isSponsored")
        boolean isSponsored;
        @SerializedName("id")
        String id;
        /**
         * This is kept as the string from the JSON, and nothing in this class checks or converts
         * its format.
         */
        @SerializedName("colorCode")
        String colorCode;
        @SerializedName("title")
        String title;
        @SerializedName("more")
        String more;
        /**
         * The key is spelled sponserLogo, and sponserShortName and sponserBy below use the same
         * spelling. These annotation strings must match the incoming JSON keys exactly, so
         * changing their spelling would stop these fields from filling.
         */
        @SerializedName("sponserLogo")
        String sponserLogo;
        @SerializedName("adImage")
        String adImage;
        /**
         * This is the only array field. A JSON array of strings fills it, and a missing key leaves
         * it null rather than empty.
         */
        @SerializedName("adsPictureUrl")
        String[] adsPictureUrl;
        @SerializedName("feedType")
        String feedType;
        @SerializedName("adsType")
        String adsType;
        @SerializedName("redirectURL")
        String redirectURL;
        @SerializedName("visitMoreLink")
        String visitMoreLink;
        /**
         * This is kept as the raw string from the JSON; nothing here parses it or checks its
         * format.
         */
        @SerializedName("date")
        String date;
        @SerializedName("leadtype")
        String leadtype;
        @SerializedName("description")
        String description;
        @SerializedName("streetAddress")
        String streetAddress;
        @SerializedName("address")
        String address;
        @SerializedName("briefDescription")
        String briefDescription;
        @SerializedName("bannerCountry")
        String bannerCountry;
        @SerializedName("bannerTitle")
        String bannerTitle;
        @SerializedName("sponserShortName")
        String sponserShortName;
        @SerializedName("sponserBy")
        String sponserBy;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setRedirectURL(String redirectURL) {
            this.redirectURL = redirectURL;
        }

        public String getRedirectURL() {
            return this.redirectURL;
        }

        public void setVisitMoreLink(String visitMoreLink) {
            this.visitMoreLink = visitMoreLink;
        }

        public String getVisitMoreLink() {
            return this.visitMoreLink;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        public void setSponserBy(String sponserBy) {
            this.sponserBy = sponserBy;
        }

        public String getSponserBy() {
            return this.sponserBy;
        }

        public void setBriefDescription(String briefDescription) {
            this.briefDescription = briefDescription;
        }

        public String getBriefDescription() {
            return this.briefDescription;
        }

        public void setBannerCountry(String bannerCountry) {
            this.bannerCountry = bannerCountry;
        }

        public String getBannerCountry() {
            return this.bannerCountry;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public String getBannerTitle() {
            return this.bannerTitle;
        }

        public void setSponserShortName(String sponserShortName) {
            this.sponserShortName = sponserShortName;
        }

        public String getSponserShortName() {
            return this.sponserShortName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return this.date;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public String getMore() {
            return this.more;
        }

        public void setStreetAddress(String streetAddress) {
            this.streetAddress = streetAddress;
        }

        public String getStreetAddress() {
            return this.streetAddress;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return this.address;
        }

        public void setLeadtype(String leadtype) {
            this.leadtype = leadtype;
        }

        public String getLeadtype() {
            return this.leadtype;
        }

        public void setIsSponsored(boolean isSponsored) {
            this.isSponsored = isSponsored;
        }

        public boolean getIsSponsored() {
            return this.isSponsored;
        }

        public void setSponserLogo(String sponserLogo) {
            this.sponserLogo = sponserLogo;
        }

        public String getSponserLogo() {
            return this.sponserLogo;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public String getAdImage() {
            return this.adImage;
        }

        /**
         * Stores the caller's array itself, not a copy, so later writes to that array change this
         * ad. getAdsPictureUrl likewise hands out that same array.
         */
        public void setAdsPictureUrl(String[] adsPictureUrl) {
            this.adsPictureUrl = adsPictureUrl;
        }

        public String[] getAdsPictureUrl() {
            return this.adsPictureUrl;
        }

        public void setFeedType(String feedType) {
            this.feedType = feedType;
        }

        public String getFeedType() {
            return this.feedType;
        }

        public void setAdsType(String adsType) {
            this.adsType = adsType;
        }

        public String getAdsType() {
            return this.adsType;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getColorCode() {
            return this.colorCode;
        }
    }

}
