/*
 * Stand-in for ExoPlayer 2.9's ExtractorMediaSource, which the served ExoPlayer 2.14.2 no longer
 * has: its Factory, built on 2.14.2's ProgressiveMediaSource, which reads media files with the
 * same extractors.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

/** A source for a media file (MP4, WebM, MP3...). */
public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {

        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
