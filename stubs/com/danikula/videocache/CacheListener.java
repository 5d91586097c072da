/*
 * Stand-in for the AndroidVideoCache SDK's CacheListener, written from the app's callers. The
 * pass-through HttpProxyCacheServer caches nothing, so it never calls this.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
