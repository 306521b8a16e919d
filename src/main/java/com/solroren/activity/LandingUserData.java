/*
 * Gson-mapped seller details for a market-strip listing, read-only after parsing.
 */
package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The seller of a listing of the landing market strip (LandingMarketData.user_data).
 */
public class LandingUserData implements Serializable {

    /**
     * The first and last names stay separate with no joined form here, and either one is null when
     * its key is absent.
     */
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("profileImg")
    @Expose
    private String profileImg;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getProfileImg() {
        return profileImg;
    }
}
