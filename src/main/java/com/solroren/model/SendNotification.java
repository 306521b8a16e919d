/*
 * Reads a list of sent notifications from JSON: the key error fills the flag and the key data
 * fills the list, with each entry holding text fields for one notification.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only getters exist, so values come from deserialization rather than setters.
 */
public class SendNotification {

    @Expose
    @SerializedName("error")
    private boolean isError;
    @Expose
    @SerializedName("data")
    private List<ScheduledNotification> sentNotificationList;

    public boolean isError() {
        return isError;
    }

    public List<ScheduledNotification> getSentNotificationList() {
        return sentNotificationList;
    }

    /**
     * Its fields carry no annotations, so under Gson's default naming the keys must match the
     * field names, such as dateSent, exactly.
     */
    public class ScheduledNotification {

        private String id;
        private String title;
        private String description;
        private String device;
        private String type;
        private String country;
        /**
         * Stays the raw string sent; no date parsing happens here.
         */
        private String dateSent;

        private String status;


        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDevice() {
            return device;
        }

        public String getType() {
            return type;
        }

        public String getDateSent() {
            return dateSent;
        }

        public String getCountry() {
            return country;
        }



        public String getStatus() {
            return status;
        }
    }

}
