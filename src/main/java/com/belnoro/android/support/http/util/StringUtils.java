package com.belnoro.android.support.http.util;

/**
 * String helpers for request parameters.
 */
public class StringUtils {
	private StringUtils() {}

	/**
	 * The value as text; null gives "".
	 */
	public static String getString(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static boolean isEmpty(CharSequence value) {
		return value == null || value.length() == 0;
	}
}
