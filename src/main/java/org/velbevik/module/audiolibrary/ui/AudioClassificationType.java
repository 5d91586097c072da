/*
 * Integer codes for audio library categories and for list section headers, whose more action in
 * AudioAllListFragment opens a full list.
 */
package org.velbevik.module.audiolibrary.ui;

public class AudioClassificationType {

    /**
     * ALBUM 表示音频列表中是任何分类的按钮，点击后可以跳转至列表
     * VOICE 表示音频列表中是声音按钮
     */
    public static final int ALL = 0;
    public static final int ALBUM = 1;
    public static final int VOICE = 2;
    public static final int REVIEW = 3;
    public static final int VOICE_REVIEW = 4;
    public static final int USER_CLIP_VOICE = 5;
    public static final int VIDEO = 6;


    /**
     * Header codes overlap the category values; ALBUM and ALBUM_HEAD are both 1, but REVIEW is 3
     * while REVIEW_HEAD is 4, so the two sets must not be mixed.
     */
    public static final int ALBUM_HEAD = 1;
    public static final int VOICE_HEAD = 2;
    public static final int USER_CLIP_HEAD = 3;
    public static final int REVIEW_HEAD = 4;
    public static final int VIDEO_HEAD = 5;

}
