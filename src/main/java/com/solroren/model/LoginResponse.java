/*
 * Gson maps "error" to errorStatus and the "data" object to loginCredential. loginCredential stays
 * null when the reply has no "data", so check it before use.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of log-in and sign-up: error flag, status text and the credential.
 */
public class LoginResponse {

    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private LoginCredential loginCredential;

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public String getStatus() {
        return status;
    }

    public LoginCredential getLoginCredential() {
        return loginCredential;
    }
}
