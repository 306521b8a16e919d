/*
 * Holds a user's account-state reply: an error flag, an int verified value, several boolean flags
 * about company, profile, events, blocking and deactivation, and an optional popup with type,
 * title and body text. Fields are declared between the methods that use them, and every method is
 * plain get or set access with no checks.
 */
package com.solroren.model;

public class VerifiedMember {

    private boolean error;
    /**
     * An int rather than a boolean, so callers compare its value; a field that is never set reads
     * 0.
     */
    private int verified;

    private boolean hasCompany;

    private boolean isCompanyVerified;
    private boolean isDeactivate;

    public boolean isEventAllow() {
        return isEventAllow;
    }

    public void setEventAllow(boolean eventAllow) {
        isEventAllow = eventAllow;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public void setProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setCompanyVerified(boolean companyVerified) {
        isCompanyVerified = companyVerified;
    }

    private boolean isEventAllow;
    private boolean isProfileComplete;


    public void setHasCompany(boolean hasCompany) {
        this.hasCompany = hasCompany;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    /**
     * Like the other boolean flags, a missing key leaves false, which looks the same as an
     * explicit false.
     */
    private boolean isNewUser;

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    /**
     * Null unless the reply carries a popup object, so callers check before reading type, title or
     * body.
     */
    private Popup popup;

    public boolean isHasCompany() {
        return hasCompany;
    }

    public boolean isCompanyVerified() {
        return isCompanyVerified;
    }

    public boolean isDeactivate() {
        return isDeactivate;
    }

    public void setDeactivate(boolean deactivate) {
        isDeactivate = deactivate;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    private boolean isCompleted;

    private boolean isBlocked;


    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }




    /**
     * Non-static inner class, so building one with new requires an enclosing VerifiedMember
     * instance.
     */
    public class Popup   {

        private String type;
        private String title;
        private String body;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
