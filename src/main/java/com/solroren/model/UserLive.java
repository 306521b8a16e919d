/*
 * Gson model of the answer to the going-live call: an error flag and a nested message whose string
 * fields carry the session id, its type and topic, and the joined co-streamer's id and photo. Gson
 * fills the private fields through the @SerializedName keys, and both classes offer getters only,
 * so their values come solely from parsing.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the going-live call: the live session and the co-streamer.
 */
public class UserLive {

    /**
     * Read from the JSON key "error"; when the key is absent the field keeps the boolean default
     * false.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("message")
    @Expose
    private UserLiveMessage message;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public UserLiveMessage getMessage() {
        return message;
    }

    /**
     * Status "1" means a co-streamer has joined.
     */
    public static class UserLiveMessage {

        /**
         * Kept as a string, so a check for a joined co-streamer must compare against the text "1",
         * not the number.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("liveid")
        @Expose
        private String liveid;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("topic")
        @Expose
        private String topic;
        @SerializedName("friendid")
        @Expose
        private String friendid;
        @SerializedName("friendPhoto")
        @Expose
        private String friendPhoto;

        public String getStatus() {
            return status;
        }

        public String getLiveid() {
            return liveid;
        }

        public String getType() {
            return type;
        }

        public String getTopic() {
            return topic;
        }

        public String getFriendid() {
            return friendid;
        }

        public String getFriendPhoto() {
            return friendPhoto;
        }
    }
}
