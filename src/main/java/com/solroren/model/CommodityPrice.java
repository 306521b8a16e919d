/*
 * Gson maps the price-list reply onto CommodityPrice, whose data list holds one Price per
 * commodity. It maps the reply to a price submission onto the nested SubmitPrice. Both read the
 * same error and status keys. No field has a setter, and a key the server omits leaves its field
 * false or null.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the company's reported commodity prices.
 */
public class CommodityPrice {

    /**
     * Primitive, so it is false when the key is absent; isErrorStatus cannot tell a missing key
     * from an explicit false.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Price> data;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<Price> getData() {
        return data;
    }

    /**
     * One commodity with the price that the company reported.
     */
    public static class Price {
        @SerializedName("commodityname")
        @Expose
        private String commodityname;
        /**
         * Arrives as text, not a number, so callers that compute with it must parse it themselves.
         */
        @SerializedName("price")
        @Expose
        private String price;

        public String getCommodityname() {
            return commodityname;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * Response of the price submission.
     */
    public static class SubmitPrice {
        @SerializedName("error")
        @Expose
        private boolean errorStatus;
        @SerializedName("status")
        @Expose
        private String status;

        public boolean isErrorStatus() {
            return errorStatus;
        }

        public String getStatus() {
            return status;
        }
    }
}
