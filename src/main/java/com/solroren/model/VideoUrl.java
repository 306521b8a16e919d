/*
 * Gson model of one video attached to a post: its post and video ids, the video and thumbnail
 * addresses, its orientation and a download value, all as strings. It implements Serializable so
 * an instance can be put in an Intent or Bundle as a Serializable extra.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a post; videoType is "portrait" or "landscape".
 */
public class VideoUrl implements Serializable {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("videoId")
    @Expose
    private String videoId;
    @SerializedName("videoThumbnail")
    @Expose
    private String videoThumbnail;
    /**
     * Kept as text with no check, so any value other than the two named ones passes through as
     * sent.
     */
    @SerializedName("videoType")
    @Expose
    private String videoType;
    @SerializedName("download")
    @Expose
    private String download;

    public String getPostId() {
        return postId;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getDownload() {
        return download;
    }
}
