/*
 * Gson model of the scrap price table reply: an int flag, two booleans and the rows under
 * dataForUae.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the scrap average-price table; show_scrap is 1 for a paid user.
 */
public class Commodity {

    /**
     * An int rather than a boolean, and it stays 0 when the key is missing.
     */
    @SerializedName("show_scrap")
    @Expose
    private int show_scrap;
    /**
     * requested and rejected are separate booleans, so both can be false, and both default to
     * false when absent.
     */
    @SerializedName("requested")
    @Expose
    private boolean requested;
    @SerializedName("rejected")
    @Expose
    private boolean rejected;
    @SerializedName("dataForUae")
    @Expose
    private List<CommodityData> dataForUae;

    public int getShow_scrap() {
        return show_scrap;
    }

    public boolean isRequested() {
        return requested;
    }

    public boolean isRejected() {
        return rejected;
    }

    public List<CommodityData> getDataForUae() {
        return dataForUae;
    }

    /**
     * One row of the price table.
     */
    public static class CommodityData {
        /**
         * Every value of a row, including avgPrice and change, is kept as the string sent, so any
         * number formatting or sign is shown as received.
         */
        @SerializedName("commodityid")
        @Expose
        private String commodityid;
        @SerializedName("commodityName")
        @Expose
        private String commodityName;
        @SerializedName("avgPrice")
        @Expose
        private String avgPrice;
        @SerializedName("change")
        @Expose
        private String change;
        @SerializedName("symbol")
        @Expose
        private String symbol;

        public String getCommodityid() {
            return commodityid;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public String getChange() {
            return change;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
