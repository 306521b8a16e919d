/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): how a
 * media Uri becomes an ExoPlayer MediaSource.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSourceBuilder {

    @NonNull
    MediaSource buildMediaSource(@NonNull Context context, @NonNull Uri uri, @Nullable String fileExt,
                                 @NonNull DataSource.Factory dataSourceFactory);

    /**
     * A progressive (file) source: the build has ExoPlayer's core, extractor and UI modules only,
     * without the DASH, HLS and SmoothStreaming ones, so every Uri is read as a media file.
     */
    MediaSourceBuilder DEFAULT = (context, uri, fileExt, dataSourceFactory) ->
            new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

    /** The DEFAULT source, repeated without end. */
    MediaSourceBuilder LOOPING = (context, uri, fileExt, dataSourceFactory) ->
            new LoopingMediaSource(DEFAULT.buildMediaSource(context, uri, fileExt, dataSourceFactory));
}
