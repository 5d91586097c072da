package org.velbevik.utils;

/**
 * The app's cookie as a web page of another host takes it: its domain attributes dropped, so the
 * web view keeps it under the host it is set for.
 */
public class ResetCookie {

    public static String resetCookieDomain(String cookie) {
        if (cookie == null) {
            return "";
        }
        return cookie.replaceAll("(?i);?\\s*domain=[^;]*", "");
    }
}
