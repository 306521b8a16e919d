/*
 * Gson model for the notification answer, where one call yields three separate lists. These are
 * plain notifications, card or number requests, and employee or admin requests, each with its own
 * nested type. Each list comes from its own key, so any of them is null when its key is missing,
 * and each needs a null check before iterating. The "error" key is read into errorStatus and
 * exposed as isErrorStatus.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Notification list of the signed-in user.
 */
public class NotificationTest {

    /**
     * The field name differs from the JSON key. Renaming the field is harmless, but changing the
     * SerializedName value breaks parsing.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    /**
     * Plain notifications, each carrying the posting user's id and a message already written by
     * the server.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;
    @SerializedName("cardRequestNotifications")
    @Expose
    private List<CardRequestNotification> cardRequestNotifications;
    @SerializedName("employeeRequests")
    @Expose
    private List<Employee> employeeRequests;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public List<Data> getData() {
        return data;
    }

    /** The card and number requests for the user to answer (NotificationAdapterCard). */
    public List<CardRequestNotification> getCardRequestNotifications() {
        return cardRequestNotifications;
    }

    /** The employee and admin requests of the user's companies (RequestBeEmployeeAdapter). */
    public List<Employee> getEmployeeRequests() {
        return employeeRequests;
    }

    /**
     * One notification.
     */
    public static class Data {

        /**
         * An id kept as a string; compare it with equals, not ==.
         */
        @SerializedName("postUserId")
        @Expose
        private String postUserId;
        @SerializedName("notificationMessage")
        @Expose
        private String notificationMessage;

        public String getPostUserId() {
            return postUserId;
        }

        public String getNotificationMessage() {
            return notificationMessage;
        }
    }

    /**
     * A request to see the business card or the phone number.
     */
    public static class CardRequestNotification {

        @SerializedName("friendId")
        @Expose
        private String friendId;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("photos")
        @Expose
        private String photos;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * type and status are strings whose values the server sets, so compare them with a
         * null-safe form such as "x".equals(getType()).
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Time arrives as display text, not as a number.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getFriendId() {
            return friendId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getPhotos() {
            return photos;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * A request to join a company as employee or admin.
     */
    public static class Employee {

        /**
         * Each request is tied to one company through companyId. userId and friendId are both kept
         * as the server sends them.
         */
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("friendId")
        @Expose
        private String friendId;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("photos")
        @Expose
        private String photos;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Like CardRequestNotification, time is plain text here.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getUserId() {
            return userId;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getPhotos() {
            return photos;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
