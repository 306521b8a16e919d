/*
 * Gson model for the membership answer: the outer object carries the error flag and a status code,
 * and the nested Membership holds the dates, progress and paid amount. If the answer leaves out
 * the membership key, getMembership returns null, so read status before touching it.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Verified-member status of the signed-in user; status 0 means no membership yet.
 */
public class MemberShip {

    @SerializedName("error")
    @Expose
    private boolean error;
    /**
     * status is a primitive int, so a missing key reads as 0, the same value as "no membership
     * yet".
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("membership")
    @Expose
    private Membership membership;

    public boolean isError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public Membership getMembership() {
        return membership;
    }

    /**
     * Dates are epoch seconds in strings; progress runs 0 to 100.
     */
    public static class Membership {

        /**
         * The dates stay strings; to turn one into a java.util.Date, parse it to a long and
         * multiply by 1000, e.g. "1700000000" becomes 1700000000000 ms.
         */
        @SerializedName("start_date")
        @Expose
        private String start_date;
        @SerializedName("end_date")
        @Expose
        private String end_date;
        @SerializedName("expiry")
        @Expose
        private String expiry;
        /**
         * A primitive int, so an absent key gives 0, the low end of the range.
         */
        @SerializedName("progress")
        @Expose
        private int progress;
        /**
         * Kept as text, so it must be parsed before any arithmetic.
         */
        @SerializedName("paid_amount")
        @Expose
        private String paid_amount;

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getExpiry() {
            return expiry;
        }

        public int getProgress() {
            return progress;
        }

        public String getPaid_amount() {
            return paid_amount;
        }
    }
}
