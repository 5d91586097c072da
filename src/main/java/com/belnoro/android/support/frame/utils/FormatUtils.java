/*
 * Turns an image stream into a Bitmap or a Drawable; the Drawable path decodes first and wraps
 * only a successful result.
 */
package com.belnoro.android.support.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 格式转换
 */
public class FormatUtils {
	private FormatUtils() {}

	public static Bitmap inputStream2Bitmap(InputStream is) {
		if (is == null) {
			return null;
		}
		// BitmapFactory gives null when the bytes aren't a decodable image.
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * Null when the stream is null or holds no decodable image.
	 */
	public static Drawable inputStream2Drawable(InputStream is) {
		Bitmap bitmap = inputStream2Bitmap(is);
		return bitmap == null ? null : new BitmapDrawable(null, bitmap);
	}
}
