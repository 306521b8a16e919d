/*
 * Carries sign-up answers between screens. The constructor fills every field at once, and only
 * profilePic can change afterwards, through setProfilePic. The Gson annotations give each field
 * its JSON key, so the same object can also be serialized into a request body. Serializable works
 * here because every field is a String.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sign-up form data handed from screen to screen as an Intent extra.
 */
public class NewUserRegister implements Serializable {

    /**
     * The keys mix snake_case ("first_name") with camelCase ("profilePic", "companyId"), and each
     * must match the server exactly.
     */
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
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("whyHere")
    @Expose
    private String whyHere;
    @SerializedName("commodity")
    @Expose
    private String commodity;
    /**
     * Coordinates are strings, so a double from a location has to be converted, e.g. with
     * String.valueOf, before it reaches the constructor.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("role")
    @Expose
    private String role;

    /**
     * Twelve strings in a row, so swapping two of them, such as latitude and longitude, still
     * compiles. Any argument may be null and is simply stored.
     */
    public NewUserRegister(String firstName, String lastName, String email, String password,
            String profilePic, String company, String companyId, String whyHere, String commodity,
            String latitude, String longitude, String role) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.profilePic = profilePic;
        this.company = company;
        this.companyId = companyId;
        this.whyHere = whyHere;
        this.commodity = commodity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.role = role;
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

    /**
     * The only setter, so every other field keeps the value it got in the constructor.
     */
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getWhyHere() {
        return whyHere;
    }

    public String getCommodity() {
        return commodity;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRole() {
        return role;
    }
}
