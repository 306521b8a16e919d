/*
 * Gives ExoPlayer data sources that read media through a disk cache and fall back to the network.
 * Each createDataSource call wraps a fresh upstream source in a CacheDataSource. All of them share
 * one SimpleCache under cacheDir/media, which evicts the least recently used data beyond 100 MiB.
 */
package com.solroren.utils

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

class LocalCacheDataSourceFactory(private val context: Context) : DataSource.Factory {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an Int before it is widened to Long.
     */
    private val maxCacheSize : Long = 100 * 1024 * 1024

    private val simpleCache: SimpleCache by lazy {
        val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)
        SimpleCache(File(context.cacheDir, "media"), evictor)
    }

    val test: String by lazy {
        "some value"
    }

    private val defaultDataSourceFactory : DefaultDataSourceFactory = DefaultDataSourceFactory(
        context,
        DefaultBandwidthMeter(),
        DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.packageName))
    )

    override fun createDataSource(): DataSource {
        // BLOCK_ON_CACHE makes a read wait while another reader holds the same cached span.
        // IGNORE_CACHE_ON_ERROR switches to the upstream source when the cache fails. The sink
        // reuses maxCacheSize as its fragment size.
        return CacheDataSource(
            simpleCache,
            defaultDataSourceFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(simpleCache, maxCacheSize),
            CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null)
    }
}
