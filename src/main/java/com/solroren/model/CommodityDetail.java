/*
 * Gson model of the commodity detail reply, holding the commodity's data and the list of companies
 * quoting it. Gson fills each private field by reflection, and nothing is set after parsing, since
 * no class here has a setter.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the commodity detail: the commodity and the companies' prices.
 */
public class CommodityDetail {

    /**
     * The JSON key error maps to errorStatus.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Arrives as a list even for one commodity; a caller reading the first entry must handle an
     * empty or null list.
     */
    @SerializedName("commodityDetail")
    @Expose
    private List<CommodityDetailData> commodityDetail;
    @SerializedName("companyPrice")
    @Expose
    private List<CompanyPrice> companyPrice;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<CommodityDetailData> getCommodityDetail() {
        return commodityDetail;
    }

    public List<CompanyPrice> getCompanyPrice() {
        return companyPrice;
    }

    /**
     * The commodity's name, description and images.
     */
    public static class CommodityDetailData {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Each image is a string, kept as received.
         */
        @SerializedName("images")
        @Expose
        private List<String> images;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * A company that quotes a price for the commodity.
     */
    public static class CompanyPrice {
        @SerializedName("companyid")
        @Expose
        private String companyid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * countryCode and phoneNo are separate strings, so any full number must join the two.
         */
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("phoneNo")
        @Expose
        private String phoneNo;
        /**
         * The Java field keeps the same spelling as its JSON key premimum, and it defaults to
         * false when the key is absent.
         */
        @SerializedName("premimum")
        @Expose
        private boolean premimum;

        public String getCompanyid() {
            return companyid;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public boolean isPremimum() {
            return premimum;
        }
    }
}
