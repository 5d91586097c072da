/*
 * Three int play-mode codes, 0 to 2, held as constants.
 */
package org.velbevik.cordova.Constants;

public class PlayType {

    public static final int NORMAL = 0;
    public static final int ALBUM = 1;
    public static final int SINGLE = 2;
}
