/*
 * Maps an error flag and status text. The flag is read through getError rather than an isError
 * name, so callers must use that getter.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the edit-profile and reset-password calls.
 */
public class EditProfileResponse {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("status")
    @Expose
    private String status;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
