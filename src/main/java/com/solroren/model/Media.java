/*
 * Holds one media item: its path, a thumbnail as a Bitmap and/or a URL, and a flag marking it as a
 * link. The constructor sets all four fields, and the setters may replace any of them later. The
 * class doesn't require that exactly one thumbnail form be set.
 */
package com.solroren.model;

import android.graphics.Bitmap;

public class Media {

    private String path;
    private Bitmap bitmapThumbnail;
    private String urlThumbnail;
    private boolean isLink;

    public Media(String path, Bitmap thumbnail, String urlThumbnail, boolean isLink) {
        this.path = path;
        this.bitmapThumbnail = thumbnail;
        this.urlThumbnail = urlThumbnail;
        this.isLink = isLink;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmapThumbnail() {
        return bitmapThumbnail;
    }

    public void setBitmapThumbnail(Bitmap bitmapThumbnail) {
        this.bitmapThumbnail = bitmapThumbnail;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }
}
