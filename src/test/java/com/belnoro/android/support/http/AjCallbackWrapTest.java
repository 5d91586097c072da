/*
 * Pins the order of calls when an AjCallback wraps another. A cached value goes to the inner
 * callback, a response runs the wrapper's override before the inner callback's, and an error shows
 * up only as the inner callback's entry because the wrapper leaves onError alone.
 */
package com.belnoro.android.support.http;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AjCallbackWrapTest {

    @Test
    public void wrappedCallbackGetsResultErrorAndCacheAfterTheWrapper() {
        List<String> seen = new ArrayList<>();
        AjCallback<String> inner = new AjCallback<String>() {
            @Override
            public void onCached(String cached) {
                seen.add("inner cached " + cached);
            }

            @Override
            public void onResponse(String response) {
                seen.add("inner " + response);
            }

            @Override
            public void onError(String code, String error) {
                seen.add("inner error " + code);
            }
        };
        // Overrides only onResponse, so the entries for onCached and onError can only come from
        // the wrapped inner callback.
        AjCallback<String> outer = new AjCallback<String>(inner) {
            @Override
            public void onResponse(String response) {
                seen.add("outer " + response);
            }
        };

        outer.onCached("c");
        outer.onResponse(new Result<>("d"));
        outer.onError(new Result<String>("1004", "m"));

        // "outer d" comes before "inner d", so the wrapper's own handling of a response runs
        // first.
        assertEquals(List.of("inner cached c", "outer d", "inner d", "inner error 1004"), seen);
    }
}
