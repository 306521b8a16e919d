/*
 * Gson models for the admin company response: a status plus one CompanyData with the editable
 * fields, images and an employee list. Fields are read only through getters, except AdminEmployee,
 * whose setters let the screen build entries itself. Keys are bound by @SerializedName, so the
 * Java field names can change freely but the strings must match the server JSON exactly.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Company data as the admin edits it (admin view and save responses). Lists such as commodity,
 * affiliation and business type arrive as comma-separated text.
 */
public class CompanyAdminAllData {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("companyData")
    private CompanyData companyData;

    public String getStatus() {
        return status;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    /**
     * The company's editable fields.
     */
    public static class CompanyData {

        /**
         * The key spelling "compnayName" is what the JSON uses; correcting the string would stop
         * the field from being filled.
         */
        @Expose
        @SerializedName("compnayName")
        private String compnayName;
        /**
         * Same "compnay" key spelling as the name field.
         */
        @Expose
        @SerializedName("compnayAbout")
        private String compnayAbout;
        @Expose
        @SerializedName("companySize")
        private String companySize;
        @Expose
        @SerializedName("industry")
        private String industry;
        /**
         * "headQuaters" must stay spelled as in the JSON.
         */
        @Expose
        @SerializedName("headQuaters")
        private String headQuaters;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("website")
        private String website;
        @Expose
        @SerializedName("phone")
        private String phone;
        /**
         * Country code comes separately from the phone number.
         */
        @Expose
        @SerializedName("phone_country_code")
        private String phoneCountryCode;
        /**
         * Opening and closing time, as shown, e.g. "09:00".
         */
        @Expose
        @SerializedName("office_open")
        private String officeOpen;
        /**
         * Same time format as officeOpen.
         */
        @Expose
        @SerializedName("office_close")
        private String officeClose;
        /**
         * Day names, e.g. "Monday"; the screen shows their first three letters.
         */
        @Expose
        @SerializedName("office_open_day")
        private String officeOpenDay;
        /**
         * Same day-name format as officeOpenDay.
         */
        @Expose
        @SerializedName("office_close_day")
        private String officeCloseDay;
        /**
         * Null when the key is missing from the JSON; callers need to check before iterating.
         */
        @Expose
        @SerializedName("companyImages")
        private ArrayList<String> companyImages;
        @Expose
        @SerializedName("commodity_images")
        private ArrayList<String> commodityImages;
        /**
         * Comma-separated indexes, e.g. "0, 2, 5".
         */
        @Expose
        @SerializedName("commodity")
        private String commodity;
        @Expose
        @SerializedName("affiliation")
        private String affiliation;
        @Expose
        @SerializedName("business_type")
        private String businessType;
        /**
         * Null when the response has no employees key.
         */
        @Expose
        @SerializedName("employees")
        private List<AdminEmployee> employees;

        public String getCompnayName() {
            return compnayName;
        }

        public String getCompnayAbout() {
            return compnayAbout;
        }

        public String getCompanySize() {
            return companySize;
        }

        public String getIndustry() {
            return industry;
        }

        public String getHeadQuaters() {
            return headQuaters;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getWebsite() {
            return website;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneCountryCode() {
            return phoneCountryCode;
        }

        public String getOfficeOpen() {
            return officeOpen;
        }

        public String getOfficeClose() {
            return officeClose;
        }

        public String getOfficeOpenDay() {
            return officeOpenDay;
        }

        public String getOfficeCloseDay() {
            return officeCloseDay;
        }

        /**
         * Returns the list held by this object, not a copy, so changing it changes this object.
         */
        public ArrayList<String> getCompanyImages() {
            return companyImages;
        }

        public ArrayList<String> getCommodityImages() {
            return commodityImages;
        }

        public String getCommodity() {
            return commodity;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getBusinessType() {
            return businessType;
        }

        public List<AdminEmployee> getEmployees() {
            return employees;
        }
    }

    /**
     * One employee in the admin's list; the screen also builds these for the admin and for
     * members it adds.
     */
    public static class AdminEmployee {

        /**
         * Setters exist only for fields the screen fills when building an entry; colorcode,
         * country and rank have getters only, so built entries leave them null.
         */
        @Expose
        @SerializedName("userId")
        private String userId;
        @Expose
        @SerializedName("name")
        private String name;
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
        @Expose
        @SerializedName("rank")
        private String rank;
        /**
         * JSON boolean; Gson leaves it false when the key is absent, and entries built in code
         * start false too.
         */
        @Expose
        @SerializedName("isAdmin")
        private boolean admin;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public String getColorcode() {
            return colorcode;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCountry() {
            return country;
        }

        public String getRank() {
            return rank;
        }

        /**
         * Named getAdmin rather than isAdmin; callers use this name.
         */
        public boolean getAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }
    }
}
