/*
 * Covers the Result bean: parsing by Gson with a generic TypeToken, the hasMore flag read from
 * meta, the overdue checks on the code, the default message, and how AjCallback turns a Result
 * into its simpler String forms.
 */
package com.belnoro.android.support.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.support.http.AjCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultTest {

	@Test
	public void parsedAnswerKeepsItsParts() {
		// The anonymous TypeToken subclass keeps the full generic type, so data is read as an
		// ArrayList of String and get(0) gives "a".
		Result<ArrayList<String>> result = new Gson().fromJson(
				"{\"success\":true,\"code\":\"0\",\"message\":\"ok\",\"data\":[\"a\"],\"meta\":{\"hasMore\":1}}",
				new TypeToken<Result<ArrayList<String>>>() {}.getType());
		assertTrue(result.isSuccess());
		assertEquals("a", result.getData().get(0));
		// Gson reads the number 1 as 1.0, which still means more pages.
		assertTrue(result.hasMore());
	}

	@Test
	public void hasMoreOnlyForOne() {
		// With no meta at all, hasMore is false rather than failing; a meta value of "0" is still
		// false, and only "1" turns it true.
		Result<String> result = new Result<>("0", null);
		assertFalse(result.hasMore());
		result.setMeta(new HashMap<String, Object>());
		result.getMeta().put("hasMore", "0");
		assertFalse(result.hasMore());
		result.getMeta().put("hasMore", "1");
		assertTrue(result.hasMore());
	}

	@Test
	public void code1005MeansLoginOverdue() {
		// Code "1005" counts as token overdue, while "-1" is not session overdue.
		assertTrue(new Result<String>("1005", "").isTokenOverdue());
		assertFalse(new Result<String>("-1", "").isSessionOverdue());
		// A null message comes back from getMessage as an empty string.
		assertEquals("", new Result<String>("-1", null).getMessage());
	}

	@Test
	public void callbackForwardsResultToSimplerForms() {
		// Slots 0, 1 and 2 hold the last response, error code and error text that the String forms
		// received.
		final Object[] seen = new Object[3];
		AjCallback<String> callback = new AjCallback<String>() {
			@Override
			public void onResponse(String response) {
				seen[0] = response;
			}

			@Override
			public void onError(String code, String error) {
				seen[1] = code;
				seen[2] = error;
			}
		};
		Result<String> ok = new Result<>("data");
		callback.onResponse(ok);
		assertEquals("data", seen[0]);
		callback.onError(new Result<String>("404", "Not Found"));
		assertEquals("404", seen[1]);
		assertEquals("Not Found", seen[2]);
		// A null Result is dropped, so seen[0] keeps "data" from the earlier call.
		callback.onResponse((Result<String>) null);
		assertEquals("data", seen[0]);
		// A Result made with no arguments has no data.
		assertNull(new Result<String>().getData());
	}
}
