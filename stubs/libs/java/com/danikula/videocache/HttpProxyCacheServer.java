/*
 * Stand-in for the not-served VideoCache library (com.danikula:videocache): its local proxy that
 * caches videos while they play. The app only ever unregisters listeners from it (it registers
 * none and asks for no proxy URL), so this stand-in caches nothing and has no listeners to drop.
 */
package com.danikula.videocache;

import android.content.Context;

/** The app's video cache proxy. */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /** Stops telling listener about caching progress; no listener is ever registered here. */
    public void unregisterCacheListener(CacheListener listener) {
    }
}
