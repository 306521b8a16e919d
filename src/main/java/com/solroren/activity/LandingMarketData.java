/*
 * Gson data holder for one market listing. Each field is filled from the JSON key named in its
 * SerializedName, including a list of image strings and a nested user object under user_data, and
 * plain getters and setters read and replace the fields.
 */
package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets an instance travel as an Intent or Bundle extra. Java serialization also
 * writes listingImg and userData, so LandingUserData needs to be Serializable too, or writing
 * throws NotSerializableException.
 */
public class LandingMarketData implements Serializable {
    /**
     * Expose matters only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; every field here carries it, so all of them are read
     * and written in that mode.
     */
    @SerializedName("listingId")
    @Expose
    private String listingId;
    @SerializedName("listId")
    @Expose
    private String listId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("listingTitle")
    @Expose
    private String listingTitle;
    @SerializedName("listingType")
    @Expose
    private String listingType;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("listingProductName")
    @Expose
    private String listingProductName;
    @SerializedName("listingIsriCode")
    @Expose
    private String listingIsriCode;
    /**
     * Counts such as totalView and quantity are kept as String, so callers parse them themselves;
     * Gson reads a JSON number into a String field as its text.
     */
    @SerializedName("totalView")
    @Expose
    private String totalView;
    @SerializedName("paymentTerms")
    @Expose
    private String paymentTerms;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("portName")
    @Expose
    private String portName;
    @SerializedName("priceTerms")
    @Expose
    private String priceTerms;
    @SerializedName("commodity")
    @Expose
    private String commodity;
    @SerializedName("packaging")
    @Expose
    private String packaging;
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("flagCode")
    @Expose
    private String flagCode;
    @SerializedName("countryShortName")
    @Expose
    private String countryShortName;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Stays null when the key is absent from the JSON, so callers check for null before iterating.
     */
    @SerializedName("listingImg")
    @Expose
    private List<String> listingImg = null;
    /**
     * The JSON key user_data differs from the Java name: renaming the field keeps parsing working,
     * but changing the annotation value breaks it.
     */
    @SerializedName("user_data")
    @Expose
    private LandingUserData userData;

    /**
     * The getters and setters below pass values through unchanged, with no validation or trimming,
     * and any field can be null if its key was missing.
     */
    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getListingTitle() {
        return listingTitle;
    }

    public void setListingTitle(String listingTitle) {
        this.listingTitle = listingTitle;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getListingProductName() {
        return listingProductName;
    }

    public void setListingProductName(String listingProductName) {
        this.listingProductName = listingProductName;
    }

    public String getListingIsriCode() {
        return listingIsriCode;
    }

    public void setListingIsriCode(String listingIsriCode) {
        this.listingIsriCode = listingIsriCode;
    }

    public String getTotalView() {
        return totalView;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPriceTerms() {
        return priceTerms;
    }

    public void setPriceTerms(String priceTerms) {
        this.priceTerms = priceTerms;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<String> getListingImg() {
        return listingImg;
    }

    /**
     * Stores the given reference as is.
     */
    public void setListingImg(List<String> listingImg) {
        this.listingImg = listingImg;
    }

    public LandingUserData getUserData() {
        return userData;
    }

    /**
     * Replaces the nested user object; null is accepted and is later returned by getUserData.
     */
    public void setUserData(LandingUserData userData) {
        this.userData = userData;
    }

}
