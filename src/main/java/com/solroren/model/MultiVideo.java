/*
 * Holds the display data for one video entry as plain fields with getters and setters and no
 * logic. Values such as viewsCount and download are Strings, so callers must parse or compare them
 * themselves. check_video is a primitive boolean, false on a new object, and is read through
 * isCheck_video().
 */
package com.solroren.model;

public class MultiVideo {
    private boolean check_video;
    private String myvideo;
    private String videoThumbnail;
    private String viewsCount;
    private String likedByText;
    private String download;
    /**
     * videoType is a free String, and the class doesn't limit it to any set of values.
     */
    private String videoType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isCheck_video() {
        return check_video;
    }

    public void setCheck_video(boolean check_video) {
        this.check_video = check_video;
    }

    public String getMyvideo() {
        return myvideo;
    }

    public void setMyvideo(String myvideo) {
        this.myvideo = myvideo;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(String viewsCount) {
        this.viewsCount = viewsCount;
    }

    public String getLikedByText() {
        return likedByText;
    }

    public void setLikedByText(String likedByText) {
        this.likedByText = likedByText;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
