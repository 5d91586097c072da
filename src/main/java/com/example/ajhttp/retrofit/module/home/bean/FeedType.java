/*
 * Integer constants for FeedItem.type, naming what content a feed card carries. The values are not
 * contiguous (there is no 7 or 11) and ILLEGAL is -1. Code should compare against these names
 * rather than use the values as array indexes.
 */
package com.example.ajhttp.retrofit.module.home.bean;

public class FeedType {
    public static final int CAROUSEL = 10;//卡片type=CAROUSEL时，表示轮播图
    public static final int PROGRAM = 3;//卡片type=PROGRAM，表示电台列表
    /**
     * 卡片type=ALBUM或者ACTIVITY时，表示专题列表，
     * 卡片type=WELFARE时，表示福利专题列表
     */
    public static final int ALBUM = 2;
    /**卡片type=ACTIVITY时，表示活动列表*/
    public static final int ACTIVITY = 4;
    public static final int VOICE = 1;//卡片type=VOICE时，表示音频列表
    public static final int WELFARE = 6;//卡片type=WELFARE时，表示福利列表
    public static final int TEMPLATE = 5;//卡片type=TEMPLATE时，表示辅导班模板列表
    public static final int ILLEGAL= -1;//卡片type=ILLEGAL时，表示非法类型
    public static final int LIVEPROGRAM= 9;//卡片type=LIVEPROGRAM时，表示直播节目列表
    public static final int MLIFE= 8;//卡片type=MLIFE时，表示麦理播列表

    /**
     * 收藏
     */
    public static final int FAVORITE = 12;

    /**
     * 话题
     */
    public static final int TOPIC = 13;
}
