/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): makes the
 * players and media sources of ExoPlayerViewHelper, after a Config.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Players and media sources for one Config. */
public final class ExoCreator {

    private final Context context;
    private final Config config;

    ExoCreator(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    SimpleExoPlayer createPlayer() {
        return new SimpleExoPlayer.Builder(context).build();
    }

    MediaSource createMediaSource(Uri uri, String fileExt) {
        return config.mediaSourceBuilder.buildMediaSource(context, uri, fileExt, new DefaultDataSourceFactory(context));
    }
}
