/*
 * Maps a JSON reply with an error flag, a status string and an eventData list onto Java objects
 * through Gson SerializedName keys. LocationTag holds the reply envelope, and EventData holds one
 * event. All members are plain getters and setters with no checking or conversion, so after
 * parsing, callers read the list from getEventData().
 */
package com.solroren.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationTag {

    /**
     * This is a primitive, so a reply without an error key leaves it false.
     */
    @SerializedName("error")
    boolean error;
    @SerializedName("status")
    String status;
    /**
     * This is null when the reply lacks an eventData key, and an empty JSON array gives an empty
     * list. getEventData() hands out this same list object, not a copy.
     */
    @SerializedName("eventData")
    List<EventData> eventData;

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

    public void setEventData(List<EventData> eventData) {
        this.eventData = eventData;
    }

    public List<EventData> getEventData() {
        return this.eventData;
    }

    /**
     * EventData is a non-static inner class, so each one belongs to a LocationTag instance. Code
     * outside the parser creates one with tag.new EventData().
     */
    public class EventData {
        @SerializedName("adId")
        String adId;
        @SerializedName("eventPicture")
        String eventPicture;
        @SerializedName("eventId")
        String eventId;
        /**
         * This is the only numeric field. As an int, it is 0 when the key is absent, which can't
         * be told apart from a real 0.
         */
        @SerializedName("eventTime")
        int eventTime;
        @SerializedName("eventGuest")
        String eventGuest;
        /**
         * eventPrivacy and eventGuest are free Strings, and this class places no limit on their
         * values.
         */
        @SerializedName("eventPrivacy")
        String eventPrivacy;
        @SerializedName("eventDetail")
        String eventDetail;
        @SerializedName("eventLocation")
        String eventLocation;
        /**
         * The start and end dates and times are four separate Strings kept as received. Nothing
         * here parses them or checks that the end follows the start.
         */
        @SerializedName("endTime")
        String endTime;
        @SerializedName("startTime")
        String startTime;
        @SerializedName("endDate")
        String endDate;
        @SerializedName("startDate")
        String startDate;
        @SerializedName("userId")
        String userId;
        @SerializedName("eventName")
        String eventName;

        public void setEventId(String eventId){
            this.eventId = eventId;
        }

        public String getEventId(){
            return this.eventId;
        }

        public void setEventPicture(String eventPicture){
            this.eventPicture = eventPicture;
        }

        public String getEventPicture(){
            return this.eventPicture;
        }

        public void setEventName(String eventName){
            this.eventName = eventName;
        }

        public String getEventName(){
            return this.eventName;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setUserId(String userId){
            this.userId = userId;
        }
        public String getUserId(){
            return this.userId;
        }
        public void setStartDate(String startDate){
            this.startDate = startDate;
        }
        public String getStartDate(){
            return this.startDate;
        }
        public void setEndDate(String endDate){
            this.endDate = endDate;
        }
        public String getEndDate(){
            return this.endDate;
        }
        public void setStartTime(String startTime){
            this.startTime = startTime;
        }
        public String getStartTime(){
            return this.startTime;
        }
        public void setEndTime(String endTime){
            this.endTime = endTime;
        }
        public String getEndTime(){
            return this.endTime;
        }
        public void setEventLocation(String eventLocation){
            this.eventLocation = eventLocation;
        }
        public String getEventLocation(){
            return this.eventLocation;
        }
        public void setEventDetail(String eventDetail){
            this.eventDetail = eventDetail;
        }
        public String getEventDetail(){
            return this.eventDetail;
        }
        public void setEventPrivacy(String eventPrivacy){
            this.eventPrivacy = eventPrivacy;
        }
        public String getEventPrivacy(){
            return this.eventPrivacy;
        }
        public void setEventGuest(String eventGuest){
            this.eventGuest = eventGuest;
        }
        public String getEventGuest(){
            return this.eventGuest;
        }
        public void setEventTime(int eventTime){
            this.eventTime = eventTime;
        }
        public int getEventTime(){
            return this.eventTime;
        }
    }

}
