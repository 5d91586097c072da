/*
 * Checks how an AjCallback built around another callback passes Result objects on. A Recorder logs
 * every simple-form call it gets, and anonymous wrappers around it are fed results, errors, cached
 * values and nulls. The asserts show which of the wrapper's own overrides and which of the inner
 * callback's methods run for each input.
 */
package com.belnoro.android.support.http;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AjCallbackTest {

    /**
     * Logs each call as a tagged string in seen, so one list shows both the kind and the order of
     * the calls the wrapper forwards.
     */
    private static class Recorder extends AjCallback<String> {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onResponse(String response) {
            seen.add("response:" + response);
        }

        @Override
        public void onError(String code, String error) {
            seen.add("error:" + code + ":" + error);
        }

        @Override
        public void onCached(String cached) {
            seen.add("cached:" + cached);
        }
    }

    /** A wrapper that overrides onResponse without super still hands the whole result on. */
    @Test
    public void wrappedCallbackGetsResultErrorAndCache() {
        Recorder inner = new Recorder();
        List<String> outer = new ArrayList<>();
        AjCallback<String> wrapper = new AjCallback<String>(inner) {
            @Override
            public void onResponse(String response) {
                outer.add(response);
            }
        };
        Result<String> ok = new Result<>();
        ok.setData("feeds");
        // The outer list gets "feeds" from the override, and inner.seen still gets
        // "response:feeds", so the Result-taking onResponse reaches the inner callback even though
        // the wrapper's String override skips super.
        wrapper.onResponse(ok);

        Result<String> bad = new Result<>();
        bad.setCode("500");
        bad.setMessage("down");
        // The Result's code and message become the two strings of onError, which gives
        // "error:500:down".
        wrapper.onError(bad);

        wrapper.onCached("old");

        assertEquals(List.of("feeds"), outer);
        assertEquals(List.of("response:feeds", "error:500:down", "cached:old"), inner.seen);
    }

    @Test
    public void nullResultsReachNoOne() {
        Recorder inner = new Recorder();
        AjCallback<String> wrapper = new AjCallback<String>(inner) { };
        // The casts pick the Result overloads; a null Result leads to no call at all, so seen
        // stays empty.
        wrapper.onResponse((Result<String>) null);
        wrapper.onError((Result<String>) null);
        assertEquals(0, inner.seen.size());
    }
}
