/*
 * Holds the account fields that Gson reads from a log-in or sign-up reply, mapping snake_case keys
 * such as "first_name" onto camelCase fields. Every field is read-only after deserialization.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's account data returned by log-in and sign-up.
 */
public class LoginCredential {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    /**
     * The JSON key is "jId", and the getter getjId keeps that lower-case j.
     */
    @SerializedName("jId")
    @Expose
    private String jId;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * Here the key is "colorCode" in camel case, unlike the "colorcode" key used by other models
     * in this package.
     */
    @SerializedName("colorCode")
    @Expose
    private String colorCode;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getjId() {
        return jId;
    }

    public String getCompany() {
        return company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getColorCode() {
        return colorCode;
    }
}
