/*
 * Stand-in for the not-served VideoCache library (com.danikula:videocache): the listener of a
 * video's caching progress.
 */
package com.danikula.videocache;

import java.io.File;

/** Hears how much of url is cached in cacheFile. */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
