package com.solroren;

/**
 * Customize these values to suit your needs.
 */
public class VideoPlayerConfig {
    // Media
    public static final String DEFAULT_VIDEO_URL = "https://androidwave.com/media/androidwave-video-3.mp4";

    // Player buffering
    public static final int MIN_BUFFER_DURATION = 3000;
    /**
     * The other three values stay at or below this maximum; the resume value equals it.
     */
    public static final int MAX_BUFFER_DURATION = 5000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 5000;
}
