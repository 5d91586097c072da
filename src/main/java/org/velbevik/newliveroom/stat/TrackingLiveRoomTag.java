/*
 * Holds twenty tracking tag strings grouped by prefix: CLICK_LIVELANDCAST_* with
 * DRAG_LIVELANDCAST_SEEKBAR, the two *_LIVEROOM_FAVORITE_PROGRAM tags, and twelve LIVEVERTICAL
 * tags, all but LIVEVERTICAL_MUTE starting with CLICK_. The private constructor keeps the class
 * from being instantiated, so it serves only as a namespace for these constants.
 */
package org.velbevik.newliveroom.stat;

/**
 * Action tags that LiveRoomStat maps to its tracking fields. Each value is the tag's own name;
 * the original values were not kept, so a caller passing a raw value must use these names.
 */
public final class TrackingLiveRoomTag {
    /**
     * Each value is a compile-time String constant, so Java callers get it inlined, and changing a
     * value needs those callers recompiled.
     */
    public static final String CLICK_LIVELANDCAST_BACK = "CLICK_LIVELANDCAST_BACK";
    public static final String CLICK_LIVELANDCAST_PLAY = "CLICK_LIVELANDCAST_PLAY";
    public static final String CLICK_LIVELANDCAST_STOP = "CLICK_LIVELANDCAST_STOP";
    public static final String DRAG_LIVELANDCAST_SEEKBAR = "DRAG_LIVELANDCAST_SEEKBAR";
    public static final String CLICK_LIVELANDCAST_ORDER = "CLICK_LIVELANDCAST_ORDER";
    public static final String CLICK_LIVELANDCAST_MORE = "CLICK_LIVELANDCAST_MORE";
    public static final String DIALOG_LIVEROOM_FAVORITE_PROGRAM = "DIALOG_LIVEROOM_FAVORITE_PROGRAM";
    public static final String HEADER_LIVEROOM_FAVORITE_PROGRAM = "HEADER_LIVEROOM_FAVORITE_PROGRAM";
    public static final String CLICK_LIVEVERTICAL_BONUS = "CLICK_LIVEVERTICAL_BONUS";
    public static final String CLICK_LIVEVERTICAL_TOOL = "CLICK_LIVEVERTICAL_TOOL";
    public static final String CLICK_LIVEVERTICAL_DALIANG = "CLICK_LIVEVERTICAL_DALIANG";
    public static final String CLICK_LIVEVERTICAL_SAYSOMETHING = "CLICK_LIVEVERTICAL_SAYSOMETHING";
    public static final String CLICK_LIVEVERTICAL_HEGE = "CLICK_LIVEVERTICAL_HEGE";
    public static final String CLICK_LIVEVERTICAL_PUSH_PACKET = "CLICK_LIVEVERTICAL_PUSH_PACKET";
    public static final String CLICK_LIVEVERTICAL_GET_PACKET = "CLICK_LIVEVERTICAL_GET_PACKET";
    public static final String CLICK_LIVEVERTICAL_GIFT = "CLICK_LIVEVERTICAL_GIFT";
    public static final String CLICK_LIVEVERTICAL_MINISHOP = "CLICK_LIVEVERTICAL_MINISHOP";
    public static final String CLICK_LIVEVERTICAL_MINILIST = "CLICK_LIVEVERTICAL_MINILIST";
    public static final String LIVEVERTICAL_MUTE = "LIVEVERTICAL_MUTE";
    public static final String CLICK_LIVEVERTICAL_CHANGESKIN = "CLICK_LIVEVERTICAL_CHANGESKIN";

    /**
     * Private and empty, so nothing creates an instance.
     */
    private TrackingLiveRoomTag() {
    }
}
