/*
 * Stand-in for the AndroidVideoCache SDK's HeaderInjector, written from the app's callers: the
 * app supplies extra request headers per URL.
 */
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
