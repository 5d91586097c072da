package org.velbevik.utils;

/**
 * A user id as the older pages hand it on in their arguments: its decimal text.
 */
public class CheckId {

    public static String unCheck(long id) {
        return String.valueOf(id);
    }
}
