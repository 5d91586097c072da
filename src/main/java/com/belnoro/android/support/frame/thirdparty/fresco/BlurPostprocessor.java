package com.belnoro.android.support.frame.thirdparty.fresco;

import android.content.Context;
import android.graphics.Bitmap;

import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded picture with {@link FastBlur} before Fresco shows and caches it.
 */
public class BlurPostprocessor extends BasePostprocessor {

	private static final int DEFAULT_RADIUS = 25;

	private final Context context;
	private final int radius;

	public BlurPostprocessor(Context context) {
		this(context, DEFAULT_RADIUS);
	}

	public BlurPostprocessor(Context context, int radius) {
		this.context = context.getApplicationContext();
		this.radius = radius;
	}

	@Override
	public void process(Bitmap dest, Bitmap source) {
		super.process(dest, source);
		FastBlur.blur(dest, radius, true);
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * The radius is part of the key, so the same picture blurred twice differently is cached twice.
	 */
	@Override
	public CacheKey getPostprocessorCacheKey() {
		return new SimpleCacheKey("radius=" + radius);
	}
}
