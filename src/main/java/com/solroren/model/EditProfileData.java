/*
 * Holds a user's profile as plain fields with matching getters and setters that callers fill and
 * read. No method validates or converts a value, or links one field to another. Text-like values,
 * including showPhone and cardShow, are stored as Strings. The is...Need flags use nullable
 * Boolean, while email verification and posting restriction use primitive boolean. The class
 * declares no constructor, so a new instance starts with every field null or false.
 */
package com.solroren.model;

public class EditProfileData {
    private String firstName;
    private String email;
    private String lastName;
    private String designation;
    private String company;
    private String userBio;
    private String profilePic;
    private String userInterest;
    private String userInterestRoles;
    private String userHereFor;
    private String phoneNo;
    /**
     * code and phoneNo are stored separately, as are officePhoneCode and officePhoneNumber below.
     * Nothing here joins a code to its number, so callers that need the full number must combine
     * them.
     */
    private String code;
    private String officePhoneNumber;
    private String officePhoneCode;
    private String countryNameCode;
    private String website;
    /**
     * This is typed as Object, so any value can be stored. Readers must check its runtime type
     * before casting, or a wrong cast throws ClassCastException.
     */
    private Object businessCard;
    /**
     * cardFront and cardBack are kept apart from businessCard, and setting any one of the three
     * never updates the others.
     */
    private String cardFront;
    private String cardBack;
    /**
     * This is a String rather than a boolean, like cardShow below, and the class accepts any text.
     * Readers must compare against whatever values the writer stored.
     */
    private String showPhone;
    private String cardShow;
    /**
     * companyId and company are set separately, so nothing keeps the id in step with the name.
     */
    private String companyId;
    private String userLocation;
    private String colorCode;
    private String city;
    /**
     * role has a getter but no setter in this class, so its methods leave it at null.
     */
    private String role;
    /**
     * The is...Need flags are Boolean objects, so each starts as null. Unboxing one in a condition
     * such as if (getIsPhoneNeed()) throws NullPointerException while it is still unset.
     */
    private Boolean isProfilePictureNeed;
    private Boolean isWebsiteNeed;
    private Boolean isCompanyNeed;
    private Boolean isPhoneNeed;
    private Boolean isRolesNeed;
    private Boolean isInterestsNeed;
    private Boolean isBioNeed;
    private Boolean isDesignationNeed;
    private Boolean isCountryNeed;

    /**
     * This is a primitive, so it defaults to false and, unlike the Boolean flags above, can never
     * be null.
     */
    private boolean isEmailVerified;

    /**
     * Only a getter exists for this field; no method in this class changes it from its default of
     * false.
     */
    private boolean isRestrictPosting;

    private String companyReqName;

    private String employeeReq;

    private String companyCountry;

    /**
     * This is separate from userHereFor. The two are read and written independently and are never
     * copied into each other.
     */
    private String userHereForNew;

    public boolean isRestrictPosting() {
        return isRestrictPosting;
    }

    public String getRole() {
        return role;
    }

    public String getUserHereForNew() {
        return userHereForNew;
    }

    public void setUserHereForNew(String userHereForNew) {
        this.userHereForNew = userHereForNew;
    }

    public boolean isEmailVerified() {
        return isEmailVerified;
    }

    /**
     * The setter is named setEmailVerified, without the is prefix that the field and getter carry.
     */
    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    /**
     * countryNameCode, companyCountry, userLocation and city are independent, and setting one
     * never changes the others.
     */
    public String getCountryNameCode() {
        return countryNameCode;
    }

    public void setCountryNameCode(String countryNameCode) {
        this.countryNameCode = countryNameCode;
    }

    public String getCompanyReqName() {
        return companyReqName;
    }

    public void setCompanyReqName(String companyReqName) {
        this.companyReqName = companyReqName;
    }

    public String getEmployeeReq() {
        return employeeReq;
    }

    public void setEmployeeReq(String employeeReq) {
        this.employeeReq = employeeReq;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUserBio() {
        return userBio;
    }

    public void setUserBio(String userBio) {
        this.userBio = userBio;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUserInterest() {
        return userInterest;
    }

    public void setUserInterest(String userInterest) {
        this.userInterest = userInterest;
    }

    public String getUserInterestRoles() {
        return userInterestRoles;
    }

    public void setUserInterestRoles(String userInterestRoles) {
        this.userInterestRoles = userInterestRoles;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getOfficePhoneCode() {
        return officePhoneCode;
    }

    public void setOfficePhoneCode(String officePhoneCode) {
        this.officePhoneCode = officePhoneCode;
    }

    public String getUserHereFor() {
        return userHereFor;
    }

    public void setUserHereFor(String userHereFor) {
        this.userHereFor = userHereFor;
    }

    public String getOfficePhoneNumber() {
        return officePhoneNumber;
    }

    public void setOfficePhoneNumber(String officePhoneNumber) {
        this.officePhoneNumber = officePhoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Object getBusinessCard() {
        return businessCard;
    }

    /**
     * Stores the reference as given, with no copy, so a mutable object passed in can still be
     * changed by the caller afterwards.
     */
    public void setBusinessCard(Object businessCard) {
        this.businessCard = businessCard;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getCardShow() {
        return cardShow;
    }

    public void setCardShow(String cardShow) {
        this.cardShow = cardShow;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Returns the stored Boolean, null included. To treat null as false, test with
     * Boolean.TRUE.equals(getIsProfilePictureNeed()), which gives false for both null and false.
     */
    public Boolean getIsProfilePictureNeed() {
        return isProfilePictureNeed;
    }

    public void setIsProfilePictureNeed(Boolean isProfilePictureNeed) {
        this.isProfilePictureNeed = isProfilePictureNeed;
    }

    public Boolean getIsWebsiteNeed() {
        return isWebsiteNeed;
    }

    public void setIsWebsiteNeed(Boolean isWebsiteNeed) {
        this.isWebsiteNeed = isWebsiteNeed;
    }

    public Boolean getIsCompanyNeed() {
        return isCompanyNeed;
    }

    public void setIsCompanyNeed(Boolean isCompanyNeed) {
        this.isCompanyNeed = isCompanyNeed;
    }

    public Boolean getIsPhoneNeed() {
        return isPhoneNeed;
    }

    public void setIsPhoneNeed(Boolean isPhoneNeed) {
        this.isPhoneNeed = isPhoneNeed;
    }

    public Boolean getIsRolesNeed() {
        return isRolesNeed;
    }

    public void setIsRolesNeed(Boolean isRolesNeed) {
        this.isRolesNeed = isRolesNeed;
    }

    public Boolean getIsInterestsNeed() {
        return isInterestsNeed;
    }

    public void setIsInterestsNeed(Boolean isInterestsNeed) {
        this.isInterestsNeed = isInterestsNeed;
    }

    public Boolean getIsBioNeed() {
        return isBioNeed;
    }

    public void setIsBioNeed(Boolean isBioNeed) {
        this.isBioNeed = isBioNeed;
    }

    public Boolean getIsDesignationNeed() {
        return isDesignationNeed;
    }

    public void setIsDesignationNeed(Boolean isDesignationNeed) {
        this.isDesignationNeed = isDesignationNeed;
    }

    public Boolean getIsCountryNeed() {
        return isCountryNeed;
    }

    public void setIsCountryNeed(Boolean isCountryNeed) {
        this.isCountryNeed = isCountryNeed;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
