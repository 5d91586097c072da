package com.belnoro.android.support.http.constant;

/**
 * The local cache header "Cache-Control-Local" a request may carry, e.g.
 * "max-age=60" (keep the answer 60 s and use it offline) or "max-age=60, only-offline"
 * (use the cache only when offline).
 */
public class Header {

	public static final String CACHE_CONTROL_LOCAL = "Cache-Control-Local";

	public static final String MAX_AGE = "max-age=";

	public static final String ONLY_OFFLINE = "only-offline";

	private Header() {}

	/**
	 * Seconds of max-age in the header value; 0 when absent or not a number.
	 */
	public static int cacheMaxAge(String value) {
		if (value == null) {
			return 0;
		}
		for (String part : value.split(",")) {
			part = part.trim();
			if (part.startsWith(MAX_AGE)) {
				try {
					return Integer.parseInt(part.substring(MAX_AGE.length()).trim());
				} catch (NumberFormatException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	public static boolean cacheOnlyOffline(String value) {
		if (value == null) {
			return false;
		}
		for (String part : value.split(",")) {
			if (ONLY_OFFLINE.equals(part.trim())) {
				return true;
			}
		}
		return false;
	}
}
