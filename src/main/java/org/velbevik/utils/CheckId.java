package org.velbevik.utils;

/**
 * The older personal page hands a user's id on as text.
 */
public class CheckId {

    public static String unCheck(long id) {
        return String.valueOf(id);
    }
}
