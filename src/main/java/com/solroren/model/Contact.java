/*
 * Holds the parsed members-list reply and also serves as a Room entity in the members table, keyed
 * by an id that has no JSON key. Its getter and setter pairs give Room access to each column.
 * ContactData carries each member's server fields. Only sent and checked have setters, so screens
 * can flip them on the parsed object. A key missing from the JSON leaves its field null, false or
 * 0.
 */
package com.solroren.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the members list; Room keeps it as one row with the list as JSON.
 */
@Entity(tableName = "members")
public class Contact {

    /**
     * Stays 0 unless setId is called. Without autoGenerate, Room uses the stored value as the key,
     * so every row saved with the default id of 0 shares the same key.
     */
    @PrimaryKey
    private int id;

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ContactData> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(boolean errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ContactData> getData() {
        return data;
    }

    public void setData(List<ContactData> data) {
        this.data = data;
    }

    /**
     * One member; sent and checked are local marks of the send-message lists.
     */
    public static class ContactData {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("jId")
        @Expose
        private String jId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * Read from the JSON when the key is there, else false. setSent and setChecked change the
         * same object in place, so any list that holds it sees the new value.
         */
        @SerializedName("sent")
        @Expose
        private boolean sent;
        @SerializedName("checked")
        @Expose
        private boolean checked;

        public String getUserId() {
            return userId;
        }

        public String getjId() {
            return jId;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getDesignation() {
            return designation;
        }

        public String getUserCompany() {
            return userCompany;
        }

        public String getCountry() {
            return country;
        }

        public boolean isSent() {
            return sent;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
