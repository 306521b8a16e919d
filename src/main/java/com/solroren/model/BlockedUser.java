/*
 * Gson model of the blocked-users reply; Gson fills its fields by reflection.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the blocked-users list.
 */
public class BlockedUser {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Each blocked user reuses the ContactData entry from Contact, and the error key maps to
     * errorStatus.
     */
    @SerializedName("addContactsData")
    @Expose
    private List<Contact.ContactData> addContactsData;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<Contact.ContactData> getAddContactsData() {
        return addContactsData;
    }
}
