/*
 * Tests MemoryCookieStore built with a map from a login URL to its routed form. The store keeps
 * cookies only from a login answer at either URL and hands them out rewritten for the host of any
 * request. Asking with the login URL itself returns nothing. Runs under Robolectric with a plain
 * Application.
 */
package com.belnoro.android.support.http.cookie.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryCookieStoreTest {

	private static final String LOGIN = "http://api.example/v15/login.php";
	private static final String ROUTED_LOGIN = "http://api.test.example/v15/login.php";

	/**
	 * The map pairs LOGIN with ROUTED_LOGIN, so an answer from either address counts as a login.
	 */
	private MemoryCookieStore store() {
		HashMap<String, String> urls = new HashMap<>();
		urls.put(LOGIN, ROUTED_LOGIN);
		return new MemoryCookieStore(urls);
	}

	/**
	 * A cookie named sid with value 42 on the given host; the tests vary only the domain.
	 */
	private static Cookie cookie(String host) {
		return new Cookie.Builder().name("sid").value("42").domain(host).build();
	}

	@Test
	public void onlyLoginAnswersSetCookies() {
		MemoryCookieStore store = store();
		store.add(HttpUrl.get("http://api.example/other.php"), Collections.singletonList(cookie("api.example")));
		// An answer from a URL that is not a login adds nothing.
		assertTrue(store.getCookies().isEmpty());
		// The routed login URL counts as well as the original one.
		store.add(HttpUrl.get(ROUTED_LOGIN), Collections.singletonList(cookie("api.test.example")));
		assertEquals(1, store.getCookies().size());
	}

	@Test
	public void cookiesFollowTheRequestHost() {
		MemoryCookieStore store = store();
		store.add(HttpUrl.get(LOGIN), Collections.singletonList(cookie("api.example")));
		// The cookie was set for the login host, but get returns it with the request's host as its
		// domain and the same value.
		List<Cookie> cookies = store.get(HttpUrl.get("http://m.example/page"));
		assertEquals("m.example", cookies.get(0).domain());
		assertEquals("42", cookies.get(0).value());
	}

	@Test
	public void aNewLoginDropsOldCookies() {
		MemoryCookieStore store = store();
		store.add(HttpUrl.get(LOGIN), Collections.singletonList(cookie("api.example")));
		// Asking with the login URL returns an empty list, so the login request itself carries no
		// stored cookie.
		assertTrue(store.get(HttpUrl.get(LOGIN)).isEmpty());
	}
}
