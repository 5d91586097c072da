package com.example.ajhttp.retrofit.cookie;

import com.belnoro.android.support.http.cookie.store.CookieStore;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.cookie.CookieJarImpl}, which
 * holds the class.
 */
public class CookieJarImpl extends com.belnoro.android.support.http.cookie.CookieJarImpl {

	public CookieJarImpl(CookieStore cookieStore) {
		super(cookieStore);
	}
}
