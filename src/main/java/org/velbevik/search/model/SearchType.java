/*
 * Integer constants for search group ids 0 to 3 and a separate set of classify codes 1 to 3; the
 * two sets overlap in value, so context decides which applies.
 */
package org.velbevik.search.model;

public class SearchType {
    // 全部{"id":"0","name":"精选"},
    public static final int ALL = 0;
    // 电台{"id":"1","name":"电台"},
    public static final int LIVE = 1;
    // 专辑{"id":"2","name":"专辑"},
    public static final int RANK = 2;
    // 粉丝{"id":"3","name":"音频"},
    public static final int FANS = 3;

    public static final int CLASSIFY_REOMMEND = 1;

    public static final int CLASSIFY_HOT = 2;

    public static final int CLASSIFY_LIVE = 3;
}
