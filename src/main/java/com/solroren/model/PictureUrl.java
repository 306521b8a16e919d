/*
 * Gson model for one picture that also carries the report state for it. It is Serializable, and
 * every field is a String or boolean. The images and report fields have setters, so an object
 * already shown can be updated in place.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a post, profile or company.
 */
public class PictureUrl implements Serializable {

    @SerializedName("images")
    @Expose
    private String images;
    /**
     * The key "postid" is all lower case, unlike "reportId" next to it, and the SerializedName
     * must match exactly.
     */
    @SerializedName("postid")
    @Expose
    private String postid;
    @SerializedName("reportId")
    @Expose
    private String reportId;
    @SerializedName("reportedUserId")
    @Expose
    private String reportedUserId;
    /**
     * A primitive, so it reads false when the key is absent.
     */
    @SerializedName("reported")
    @Expose
    private boolean reported;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPostid() {
        return postid;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(String reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * Returns the same field as isReported, so both names read one flag.
     */
    public boolean getReported() {
        return reported;
    }
}
