/*
 * Shared codes for the list view states (normal, empty, error) and the default page sizes for
 * album loads and item loads.
 */
package com.belnoro.android.feature.mine.audio.ui;

public class Constants {

    public static final int VIEW_COMMON = 0;
    public static final int VIEW_EMPTY = 1;
    public static final int VIEW_ERROR = 2;

    public static final int DEFAULT_LOAD_ALBUM_COUNT = 50;
    public static final int DEFAULT_LOAD_COUNT = 20;
}
