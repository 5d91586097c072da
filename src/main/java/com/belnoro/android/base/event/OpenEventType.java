/*
 * Integer action codes. Values 15, 16, 30, 34 to 36 and 39 to 42 are also used in MyEventType, so
 * a code means something only together with the set it was taken from.
 */
package com.belnoro.android.base.event;

public class OpenEventType {
    public final static int OPEN_EVENT_ADD_PIC = 14;
    public final static int OPEN_EVENT_REMOVE_PIC = 15;
    public final static int OPEN_EVENT_PIC_GALLERY = 16;

    public static final int OPEN_PIC_PANEL = 30;
    public static final int FAST_REPLY_CLICK = 34; // 精选快捷回复
    public static final int ENTER_GALLERY = 35; // 精选进入相册事件
    public static final int ENTER_RECORD = 36; // 精选进入摄影事件
    public static final int CREATE_CALENDAR = 39; // 创建日历事件
    public static final int CHOICE_CALENDAR = 40; // 选择日历事件
    public static final int CLOSE_CALENDAR = 41; // 关闭日历事件
    public static final int CHOICE_VIDEO = 42; // 选择Video
}
