package com.solroren.utils;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache of the explore players (ExoPlayer allows one cache per folder). It keeps
 * up to 100 MB in the app's cache folder and drops the least recently played first.
 */
public class VideoCache {
    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;

    private static SimpleCache sInstance;

    public static synchronized SimpleCache getInstance(Context context) {
        if (sInstance == null) {
            Context appContext = context.getApplicationContext();
            sInstance = new SimpleCache(new File(appContext.getCacheDir(), "video_cache"),
                    new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE), new ExoDatabaseProvider(appContext));
        }
        return sInstance;
    }
}
