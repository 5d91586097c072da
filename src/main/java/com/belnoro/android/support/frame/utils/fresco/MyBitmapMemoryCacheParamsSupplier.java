/*
 * Supplies Fresco's bitmap memory cache limits. The byte budget comes from the device's memory
 * class, and the count, eviction queue and entry size limits are fixed. Fresco calls get() for the
 * current limits; the last argument is the interval in milliseconds before it asks again.
 */
package com.belnoro.android.support.frame.utils.fresco;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import java.util.concurrent.TimeUnit;

/**
 * Fresco's decoded-bitmap memory cache: a quarter of the app's heap class (at most 32 MB here,
 * less on small devices), up to 256 entries.
 */
public class MyBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

	/**
	 * Each eviction and entry-size limit below is left at the int maximum, so only the byte budget
	 * and this count bound the cache.
	 */
	private static final int MAX_CACHE_ENTRIES = 256;
	private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
	private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
	private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

	private final ActivityManager mActivityManager;

	public MyBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
		mActivityManager = activityManager;
	}

	@Override
	public MemoryCacheParams get() {
		return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, MAX_EVICTION_QUEUE_SIZE,
				MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE, TimeUnit.MINUTES.toMillis(5));
	}

	private int getMaxCacheSize() {
		// The memory class is in megabytes and is turned into bytes here.
		final int maxMemory = Math.min(mActivityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
		// Examples: a class of 24 gives 4 MB, 48 gives 6 MB, 128 gives 128 / 4 = 32 MB, and 256
		// gives 64 MB, capped to 32 MB.
		if (maxMemory < 32 * 1024 * 1024) {
			return 4 * 1024 * 1024;
		} else if (maxMemory < 64 * 1024 * 1024) {
			return 6 * 1024 * 1024;
		} else {
			return Math.min(maxMemory / 4, 32 * 1024 * 1024);
		}
	}
}
