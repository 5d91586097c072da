/*
 * Integer codes for event types, kept as public static int constants rather than an enum, so the
 * compiler does not check that codes are distinct. Each value from 0 to 42 is assigned, and 30 is
 * assigned twice. Receivers that compare an OpenEvent type against these codes therefore rely on
 * each code being unique.
 */
package org.velbevik.event;

public class OpenEventType {
	/**
	 * Codes run contiguously from 0; the next unused value is 43.
	 */
	public static final int OPEN_EVENT_TYPE_OPEN = 0;
	public static final int OPEN_EVENT_TYPE_PLAY = 1;
	public static final int OPEN_EVENT_TYPE_FAVORITE = 2;
	public static final int OPEN_EVENT_USER_INFO = 3;
	public static final int OPEN_EVENT_COMMENT_EVENT = 4;
	public static final int OPEN_EVENT_MY_TOPIC = 5;
	public static final int OPEN_EVENT_MY_REPLY = 6;
	public static final int OPEN_EVENT_NEED_LOGIN = 7;
	public static final int OPEN_EVENT_SEARCH_PROGRAM = 8;
	public static final int OPEN_EVENT_SEARCH_LOCAL = 9;
	public static final int OPEN_EVENT_SEARCH_LOCAL_DELETE = 10;
	public static final int OPEN_EVENT_LONG_CLICK = 11;
	public static final int OPEN_EVENT_MY_MESSAGE = 12;
	public static final int OPEN_EVENT_MY_DOWNLOAD = 13;
	
	/**
	 * 社区添加图片
	 */
	public static final int OPEN_EVENT_ADD_PIC = 14;
	
	public static final int OPEN_EVENT_REMOVE_PIC = 15;
	
	public static final int OPEN_EVENT_PIC_GALLERY = 16;
	
	public static final int OPEN_EVENT_OPEN_PIC = 17;
	
	public static final int OPEN_EVENT_PIC_LOAD = 18;
	
	public static final int OPEN_EVENT_TIME_LEFT = 19;
	
	public static final int OPEN_EVENT_VOTE_TOPIC = 20;
	
	/** 节目长按事件 */
	public static final int OPEN_EVENT_PROGRAM_LONG_CLICK = 21;
	/** 新节目类型播放事件 */
	public static final int OPEN_EVENT_NEW_TYPE_PLAY = 22;
	
	public static final int OPEN_EVENT_SEND_CODE_TIME_LEFT = 23;
	
	public static final int OPEN_EVENT_PRAISE = 24;
	
	public static final int OPEN_EVENT_DELETE_TOPIC = 25;
	
	public static final int OPEN_EVENT_COMMENT_DELETE = 26;
	
	public static final int OPEN_EVENT_COMMENT_SIZE_CHANGE = 27;
	
	public static final int OPEN_EVENT_ADD = 28;
	
	public static final int OPEN_EVENT_MINUS = 29;
	
	/**
	 * OPEN_PIC_PANEL and OPEN_TOPIC share 30, so a receiver comparing the type cannot tell them
	 * apart, and a switch cannot list both as case labels.
	 */
	public static final int OPEN_PIC_PANEL = 30;
	public static final int OPEN_TOPIC = 30;
	public static final int CHECK_DOWN = 31;
	/**
	 * Declared before PLAY_AUDIO but numbered after it; order of declaration carries no meaning,
	 * only the values do.
	 */
	public static final int DOWN_AUDIO = 33;
	public static final int PLAY_AUDIO = 32;
	public static final int FAST_REPLY_CLICK = 34;
	public static final int ENTER_GALLERY = 35;
	public static final int ENTER_RECORD = 36;
	public static final int TOGGLE_AUDIO = 37;
	public static final int BAN_SPEAK = 38;
	public static final int CREATE_CALENDAR = 39;
	public static final int CHOICE_CALENDAR = 40;
	public static final int CLOSE_CALENDAR = 41;
	public static final int CHOICE_VIDEO = 42;
	

}
