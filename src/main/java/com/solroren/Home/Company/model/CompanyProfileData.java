/*
 * Holds a smaller company profile that Gson fills from JSON. Every key it maps also appears in
 * CompanyAllProfileData, but two are typed differently here: companyImages is a list of plain
 * strings and employeeCount is a String. It has no viewer flags, reporting fields, products, photo
 * lists or follower data. Every field carries both @Expose and @SerializedName, so it parses the
 * same whether or not the Gson instance filters on @Expose. Unlike its sibling it does not
 * implement Serializable, and its methods only get and set.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyProfileData {

    /**
     * Each element is a bare string, whereas the same key maps to PhotoUrl objects in
     * CompanyAllProfileData. A JSON array of objects under this key makes Gson throw
     * JsonSyntaxException instead of filling the list.
     */
    @Expose
    @SerializedName("companyImages")
    private List<String> companyImages = null;
    /**
     * The explicit null is the default anyway. When the key is absent the getter returns null
     * rather than an empty list, and the same holds for employees, reviews, rattingValues and
     * officeTimings.
     */
    @Expose
    @SerializedName("affiliation")
    private List<String> affiliation = null;

    @Expose
    @SerializedName("membershipType")
    private String membershipType;
    @Expose
    @SerializedName("membershipYears")
    private String membershipYears;
    /**
     * A separate key from membershipYears; nothing here keeps the two in step.
     */
    @Expose
    @SerializedName("membershipYearsCount")
    private String membershipYearsCount;
    @Expose
    @SerializedName("employees")
    private List<EmployeeCompany> employees = null;
    @Expose
    @SerializedName("interest")
    private InterestCompany interest;
    @Expose
    @SerializedName("companyType")
    private String companyType;


    @Expose
    @SerializedName("reviews")
    private List<ReviewCompany> reviews = null;
    @Expose
    @SerializedName("totalReview")
    private String totalReview;
    @Expose
    @SerializedName("totalRatingCount")
    private String totalRatingCount;
    /**
     * The key is capitalised, unlike its neighbours. The value stays a String, so callers parse it
     * if they need a number.
     */
    @Expose
    @SerializedName("AvgRating")
    private String avgRating;
    /**
     * Each element is a RattingValueCompany holding a label, a value and a percentage, all as
     * text.
     */
    @Expose
    @SerializedName("rattingValues")
    private List<RattingValueCompany> rattingValues = null;
    /**
     * Boxed, so a missing key gives null, and unboxing it then throws NullPointerException;
     * officeOpen behaves the same way.
     */
    @Expose
    @SerializedName("verified")
    private Boolean verified;
    @Expose
    @SerializedName("years")
    private String years;
    /**
     * A String here but an Integer in CompanyAllProfileData. Gson's String handling accepts a JSON
     * number and keeps its text, so 25 arrives as "25", and callers convert it themselves.
     */
    @Expose
    @SerializedName("employeeCount")
    private String employeeCount;
    @Expose
    @SerializedName("officeOpen")
    private Boolean officeOpen;
    /**
     * Declared as List<Object>, so Gson stores generic values: objects become maps, numbers become
     * Double and strings stay String. Each element needs a cast.
     */
    @Expose
    @SerializedName("officeTimings")
    private List<Object> officeTimings = null;
    @Expose
    @SerializedName("place")
    private String place;
    @Expose
    @SerializedName("lat")
    private String lat;
    /**
     * "long" is a Java keyword, so the JSON key maps to _long, read through get_long and written
     * through set_long.
     */
    @Expose
    @SerializedName("long")
    private String _long;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("website")
    private String website;
    /**
     * Field names and keys use this exact spelling, shared with CompanyAllProfileData. Changing
     * the annotation string would stop these three fields from filling.
     */
    @Expose
    @SerializedName("compnayId")
    private String compnayId;
    @Expose
    @SerializedName("compnayName")
    private String compnayName;
    @Expose
    @SerializedName("compnayAbout")
    private String compnayAbout;

    public List<String> getCompanyImages() {
        return companyImages;
    }

    public void setCompanyImages(List<String> companyImages) {
        this.companyImages = companyImages;
    }

    public List<EmployeeCompany> getEmployees() {
        return employees;
    }

    public void setEmployees(List<EmployeeCompany> employees) {
        this.employees = employees;
    }

    public InterestCompany getInterest() {
        return interest;
    }

    public void setInterest(InterestCompany interest) {
        this.interest = interest;
    }

    public List<ReviewCompany> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewCompany> reviews) {
        this.reviews = reviews;
    }

    public String getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(String totalReview) {
        this.totalReview = totalReview;
    }

    public List<RattingValueCompany> getRattingValues() {
        return rattingValues;
    }

    public void setRattingValues(List<RattingValueCompany> rattingValues) {
        this.rattingValues = rattingValues;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    /**
     * Returns text, not a count; for example, a JSON number 7 comes back as "7".
     */
    public String getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(String employeeCount) {
        this.employeeCount = employeeCount;
    }

    public Boolean getOfficeOpen() {
        return officeOpen;
    }

    public void setOfficeOpen(Boolean officeOpen) {
        this.officeOpen = officeOpen;
    }

    public List<Object> getOfficeTimings() {
        return officeTimings;
    }

    public void setOfficeTimings(List<Object> officeTimings) {
        this.officeTimings = officeTimings;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String get_long() {
        return _long;
    }

    public void set_long(String _long) {
        this._long = _long;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public String getMembershipYears() {
        return membershipYears;
    }

    public void setMembershipYears(String membershipYears) {
        this.membershipYears = membershipYears;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public List<String> getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(List<String> affiliation) {
        this.affiliation = affiliation;
    }
    public String getTotalRatingCount() {
        return totalRatingCount;
    }

    public void setTotalRatingCount(String totalRatingCount) {
        this.totalRatingCount = totalRatingCount;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }


    public String getMembershipYearsCount() {
        return membershipYearsCount;
    }

    public void setMembershipYearsCount(String membershipYearsCount) {
        this.membershipYearsCount = membershipYearsCount;
    }

    public String getCompnayId() {
        return compnayId;
    }

    public void setCompnayId(String compnayId) {
        this.compnayId = compnayId;
    }

    public String getCompnayName() {
        return compnayName;
    }

    public void setCompnayName(String compnayName) {
        this.compnayName = compnayName;
    }

    public String getCompnayAbout() {
        return compnayAbout;
    }

    public void setCompnayAbout(String compnayAbout) {
        this.compnayAbout = compnayAbout;
    }
}
