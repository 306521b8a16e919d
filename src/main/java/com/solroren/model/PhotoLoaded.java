/*
 * Plain holder, not parsed from JSON, that pairs a decoded Bitmap with its position and source.
 * The two constructors fill different fields. The video one sets video, videoId and postId and
 * leaves images null, while the image one sets images and leaves the video fields and postId null,
 * so a null getVideo marks an image entry.
 */
package com.solroren.model;

import android.graphics.Bitmap;

/**
 * A loaded image or video thumbnail with its place in the post, for the collage.
 */
public class PhotoLoaded {

    /**
     * Nothing here checks that ids are unique or in sequence.
     */
    private int id;
    private Bitmap bitmap;
    private String images;
    private String video;
    private String videoId;
    private String postId;

    /**
     * Used for video entries; images stays null.
     */
    public PhotoLoaded(int id, Bitmap bitmap, String video, String videoId, String postId) {
        this.id = id;
        this.bitmap = bitmap;
        this.video = video;
        this.videoId = videoId;
        this.postId = postId;
    }

    /**
     * Used for image entries; video, videoId and postId stay null.
     */
    public PhotoLoaded(int id, String images, Bitmap bitmap) {
        this.id = id;
        this.images = images;
        this.bitmap = bitmap;
    }

    public int getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPostId() {
        return postId;
    }
}
