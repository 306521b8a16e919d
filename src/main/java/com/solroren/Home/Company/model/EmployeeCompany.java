/*
 * Gson model of one employee entry in a company profile. Each field is filled from the JSON key
 * named in its @SerializedName, and @Expose marks it for a Gson that is set to honour that
 * annotation. There are only getters, so an instance changes only when it is parsed again.
 * Serializable lets it go into an Intent or Bundle together with the profile that holds it.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One employee of a company profile. Serializable so it travels with CompanyAllProfileData.
 */
public class EmployeeCompany implements Serializable {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("profilePic")
    private String profilePic;
    @Expose
    @SerializedName("colorcode")
    private String colorcode;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("companyName")
    private String companyName;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * "NoRank" or empty when the member has no rank.
     */
    @Expose
    @SerializedName("rank")
    private String rank;
    /**
     * Read through isAdmin(); it maps the JSON key isAdmin and stays false when that key is
     * missing.
     */
    @Expose
    @SerializedName("isAdmin")
    private boolean admin;
    /**
     * True when this employee may be made admin by the viewing admin.
     */
    @Expose
    @SerializedName("employee_view")
    private boolean employeeView;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getColorcode() {
        return colorcode;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getRank() {
        return rank;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Named get rather than is, unlike isAdmin(). It returns the employee_view flag, which is
     * false when the key is missing.
     */
    public boolean getEmployeeView() {
        return employeeView;
    }
}
