/*
 * Returns true for a null or zero-length string; whitespace-only strings count as non-empty.
 */
package com.web.library.groups.webviewsdk.util;

public class StringUtils2 {

    public static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }
}
