/*
 * Holds one company's full profile as Gson maps it from JSON, where each @SerializedName string is
 * the exact key a field reads and writes, so a Java field can be renamed freely but changing an
 * annotation string changes the wire format. Alongside scalar profile fields it nests lists of the
 * inner PhotoUrl, of Product and PictureUrl, of EmployeeCompany, ReviewCompany and
 * RattingValueCompany, plus one InterestCompany. Most counts and flags are Strings or boxed types,
 * so null means the key was absent or null rather than zero or false. DetailsCompanyProfileAllBean
 * holds one of these as its companyData. Every method is a plain getter or setter; none derives,
 * converts or checks a value.
 */
package com.solroren.Home.Company.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.PictureUrl;
import com.solroren.model.Product;

import java.io.Serializable;
import java.util.List;

public class CompanyAllProfileData implements Serializable {

    @SerializedName("pictureUrl")
    private List<PictureUrl> pictureUrl;

    /**
     * Boxed Boolean, so a missing key leaves null rather than false. Unboxing the result of
     * getEmployeeView into a boolean throws NullPointerException in that case. The same holds for
     * isAdminView below.
     */
    @Expose
    @SerializedName("isEmployeeView")
    private Boolean isEmployeeView;
    @Expose
    @SerializedName("isAdminView")
    private Boolean isAdminView;
    /**
     * Kept as raw text; nothing in this class parses the day or time, so any format the server
     * sends reaches callers unchanged.
     */
    @Expose
    @SerializedName("openTimingDay")
    private String openTimingDay;
    @Expose
    @SerializedName("openTiming")
    private String openTiming;

    /**
     * The JSON key is snake_case while the field is camelCase, so only the annotation ties them
     * together. Elements are the inner PhotoUrl type.
     */
    @Expose
    @SerializedName("employee_images")
    private List<PhotoUrl> employeeImages;
    @Expose
    @SerializedName("all_photos")
    private List<PhotoUrl> allPhotos;
    @Expose
    @SerializedName("companyImages")
    private List<PhotoUrl> companyImages;
    @Expose
    @SerializedName("commodityAdminImage")
    private List<PhotoUrl> commodityAdminImage;
    /**
     * A separate count from the server. Nothing here ties it to the size of commodityAdminImage or
     * any other list.
     */
    @Expose
    @SerializedName("commodityImageCount")
    private Integer commodityImageCount;
    @Expose
    @SerializedName("allProducts")
    private List<Product> allProducts;

    /**
     * Primitive, so an absent key leaves false. Two accessor pairs reach this one field,
     * isEmployee/setEmployee and getIsEmployee/setIsEmployee, and a write through either is seen
     * by both readers.
     */
    @Expose
    @SerializedName("isEmployee")
    private boolean isEmployee;
    /**
     * Has no annotations, so a default Gson maps it to the key "isFollowing", and an expose-only
     * Gson skips it entirely. The same applies to isMember, totalFollowers and notificationShow.
     */
    private boolean isFollowing;
    @Expose
    @SerializedName("membershipType")
    private String membershipType;
    @Expose
    @SerializedName("membershipYears")
    private String membershipYears;
    /**
     * Held apart from membershipYears under its own key. Nothing here keeps the two consistent.
     */
    @Expose
    @SerializedName("membershipYearsCount")
    private String membershipYearsCount;
    @Expose
    @SerializedName("commodityInterest")
    private String commodityInterest;
    @Expose
    @SerializedName("businessTypeInterest")
    private String businessTypeInterest;
    @Expose
    @SerializedName("affiliationInterest")
    private String affiliationInterest;
    /**
     * Same unannotated handling as isFollowing; a primitive that defaults to false when never set.
     */
    private boolean isMember;
    /**
     * Primitive int, so an unset value reads as 0, not null.
     */
    private int totalFollowers;
    @Expose
    @SerializedName("companyUpdates")
    private List<String> companyUpdates;

    @Expose
    @SerializedName("industry")
    private String industry;
    /**
     * The key is spelled exactly as the server sends it; correcting the spelling in the annotation
     * would stop this field from filling.
     */
    @Expose
    @SerializedName("headQuaters")
    private String headQuaters;
    @Expose
    @SerializedName("companySize")
    private String companySize;

    @Expose
    @SerializedName("adminReport")
    private String adminReport;
    @Expose
    @SerializedName("ownReq")
    private String ownReq;
    @Expose
    @SerializedName("reportedStatus")
    private String reportedStatus;
    @Expose
    @SerializedName("reportedAdmin")
    private String reportedAdmin;
    @Expose
    @SerializedName("reportedCompany")
    private String reportedCompany;
    /**
     * Boxed, so null is possible. The accessor pair is named getAdminAvailable and
     * setAdminAvailable, without the "is".
     */
    @Expose
    @SerializedName("isAdminAvailable")
    private Boolean isAdminAvailable;
    @Expose
    @SerializedName("ownerId")
    private String ownerId;
    /**
     * Field and key share this spelling, as do compnayName and compnayAbout. CompanyProfileData
     * uses the same keys.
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
    @Expose
    @SerializedName("companyType")
    private String companyType;
    /**
     * The explicit null matches the default. If the key is absent the getter returns null, not an
     * empty list, so callers must check before iterating; the same applies to affiliationnew,
     * employees, reviews, rattingValues and officeTimings.
     */
    @Expose
    @SerializedName("affiliation")
    private List<String> affiliation = null;
    @Expose
    @SerializedName("affiliationnew")
    private List<String> affiliationnew = null;
    @Expose
    @SerializedName("employees")
    private List<EmployeeCompany> employees = null;
    @Expose
    @SerializedName("interest")
    private InterestCompany interest;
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
     * The key starts with a capital letter, unlike its neighbours. The value stays a String and is
     * never parsed to a number here.
     */
    @Expose
    @SerializedName("AvgRating")
    private String avgRating;
    @Expose
    @SerializedName("rattingValues")
    private List<RattingValueCompany> rattingValues = null;
    @Expose
    @SerializedName("verified")
    private Boolean verified;
    @Expose
    @SerializedName("years")
    private String years;
    @Expose
    @SerializedName("officeOpen")
    private Boolean officeOpen;
    /**
     * Declared as List<Object>, so Gson fills it with generic values: JSON objects become maps,
     * arrays become lists, numbers become Double and strings become String. Callers must cast each
     * element.
     */
    @Expose
    @SerializedName("officeTimings")
    private List<Object> officeTimings = null;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    /**
     * An Integer here but a String under the same key in CompanyProfileData. Gson accepts a JSON
     * number or a numeric string such as "12"; a non-numeric string fails the whole parse with
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("employeeCount")
    private Integer employeeCount;
    @Expose
    @SerializedName("place")
    private String place;
    /**
     * Latitude and longitude are kept as text; converting them to numbers is left to callers.
     */
    @Expose
    @SerializedName("lat")
    private String lat;
    /**
     * The JSON key "long" is a Java keyword, so it maps to _long, with accessors get_long and
     * set_long.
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
     * Unannotated, like isFollowing. A default Gson would read a "notificationShow" key if
     * present; otherwise it stays false until set.
     */
    private boolean notificationShow;

    public boolean isNotificationShow() {
        return notificationShow;
    }

    public void setNotificationShow(boolean notificationShow) {
        this.notificationShow = notificationShow;
    }

    public boolean isEmployee() {
        return isEmployee;
    }

    public void setEmployee(boolean employee) {
        isEmployee = employee;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public List<Product> getAllProducts() {
        return allProducts;
    }

    public void setAllProducts(List<Product> allProducts) {
        this.allProducts = allProducts;
    }

    public List<String> getCompanyUpdates() {
        return companyUpdates;
    }

    public void setCompanyUpdates(List<String> companyUpdates) {
        this.companyUpdates = companyUpdates;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public int getTotalFollowers() {
        return totalFollowers;
    }

    public void setTotalFollowers(int totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public List<PictureUrl> getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(List<PictureUrl> pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getHeadQuaters() {
        return headQuaters;
    }

    public void setHeadQuaters(String headQuaters) {
        this.headQuaters = headQuaters;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    /**
     * Reads the same field as isEmployee().
     */
    public boolean getIsEmployee() {
        return isEmployee;
    }

    public void setIsEmployee(boolean isEmployee) {
        this.isEmployee = isEmployee;
    }

    public String getReportedAdmin() {
        return reportedAdmin;
    }

    public void setReportedAdmin(String reportedAdmin) {
        this.reportedAdmin = reportedAdmin;
    }

    public String getReportedCompany() {
        return reportedCompany;
    }

    public void setReportedCompany(String reportedCompany) {
        this.reportedCompany = reportedCompany;
    }

    public List<String> getAffiliationnew() {
        return affiliationnew;
    }

    public void setAffiliationnew(List<String> affiliationnew) {
        this.affiliationnew = affiliationnew;
    }

    public String getAdminReport() {
        return adminReport;
    }

    public void setAdminReport(String adminReport) {
        this.adminReport = adminReport;
    }

    public String getOwnReq() {
        return ownReq;
    }

    public void setOwnReq(String ownReq) {
        this.ownReq = ownReq;
    }

    public String getReportedStatus() {
        return reportedStatus;
    }

    public void setReportedStatus(String reportedStatus) {
        this.reportedStatus = reportedStatus;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    public Integer getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(Integer employeeCount) {
        this.employeeCount = employeeCount;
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

    /**
     * Returns the value of the JSON "long" key, still as a String.
     */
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

    public String getMembershipYearsCount() {
        return membershipYearsCount;
    }

    public void setMembershipYearsCount(String membershipYearsCount) {
        this.membershipYearsCount = membershipYearsCount;
    }

    public String getCommodityInterest() {
        return commodityInterest;
    }

    public void setCommodityInterest(String commodityInterest) {
        this.commodityInterest = commodityInterest;
    }

    public String getBusinessTypeInterest() {
        return businessTypeInterest;
    }

    public void setBusinessTypeInterest(String businessTypeInterest) {
        this.businessTypeInterest = businessTypeInterest;
    }

    public String getAffiliationInterest() {
        return affiliationInterest;
    }

    public void setAffiliationInterest(String affiliationInterest) {
        this.affiliationInterest = affiliationInterest;
    }

    /**
     * Returns the Boolean box, which can be null when the key was missing.
     */
    public Boolean getEmployeeView() {
        return isEmployeeView;
    }

    public void setEmployeeView(Boolean employeeView) {
        isEmployeeView = employeeView;
    }

    public Boolean getAdminView() {
        return isAdminView;
    }

    public void setAdminView(Boolean adminView) {
        isAdminView = adminView;
    }

    public String getOpenTimingDay() {
        return openTimingDay;
    }

    public void setOpenTimingDay(String openTimingDay) {
        this.openTimingDay = openTimingDay;
    }

    public String getOpenTiming() {
        return openTiming;
    }

    public void setOpenTiming(String openTiming) {
        this.openTiming = openTiming;
    }

    public List<PhotoUrl> getEmployeeImages() {
        return employeeImages;
    }

    public void setEmployeeImages(List<PhotoUrl> employeeImages) {
        this.employeeImages = employeeImages;
    }

    public List<PhotoUrl> getAllPhotos() {
        return allPhotos;
    }

    public void setAllPhotos(List<PhotoUrl> allPhotos) {
        this.allPhotos = allPhotos;
    }

    public List<PhotoUrl> getCompanyImages() {
        return companyImages;
    }

    public void setCompanyImages(List<PhotoUrl> companyImages) {
        this.companyImages = companyImages;
    }

    public List<PhotoUrl> getCommodityAdminImage() {
        return commodityAdminImage;
    }

    public void setCommodityAdminImage(List<PhotoUrl> commodityAdminImage) {
        this.commodityAdminImage = commodityAdminImage;
    }

    public Integer getCommodityImageCount() {
        return commodityImageCount;
    }

    public void setCommodityImageCount(Integer commodityImageCount) {
        this.commodityImageCount = commodityImageCount;
    }

    public Boolean getAdminAvailable() {
        return isAdminAvailable;
    }

    public void setAdminAvailable(Boolean adminAvailable) {
        isAdminAvailable = adminAvailable;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * CompanyAllProfileData. Code that builds one by hand needs an outer instance, as in outer.new
     * PhotoUrl(), and Java serialization of a PhotoUrl also writes that enclosing object. Its
     * fields carry no annotations, so their JSON keys are the field names url, postId, type and
     * delete.
     */
    public class PhotoUrl implements Serializable
    {
        private String url;
        private String postId;

        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * delete is declared after this accessor, which Java allows. It is primitive, so an absent
         * key reads as false.
         */
        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        private boolean delete;
    }

}
