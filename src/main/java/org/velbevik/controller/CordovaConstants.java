/*
 * String names for events, navigation actions, picture-count keys and page-load callbacks, with no
 * behaviour of their own. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it. A changed value only reaches those classes once they are rebuilt.
 */
package org.velbevik.controller;

public class CordovaConstants {

	/**
	 * Event names, kept as the exact mixed-case strings given here; pushToTiezi is one of them.
	 */
	public static final String LOGIN_EVENT = "login";
	public static final String PAYMENT_EVENT = "payment";
	public static final String SHARE_EVENT = "share";
	public static final String PUSH_PROGRAM_EVENT = "pushToProgram";
	public static final String PUSH_TOPIC_EVENT = "pushToTiezi";
	public static final String OPEN_VOICE_EVENT = "openVoiceImage";
	public static final String TOGGLE_PLAY_EVENT = "togglePlayer";
	public static final String OPEN_VIDEO_FULLSCREEN_PLAYER = "openVideoFullScreenPlayer";
	public static final String SHOW_CAMERA_CROP_EVENT = "showCameraCropView";
	public static final String SHOW_VIDEO_UPLOAD_VIEW = "showVideoUploadView";
	public static final String SHOW_PIC_CROP_EVENT = "showPicCropView";
	public static final String SHOW_AUDIO_RECORD_EVENT = "showAudioRecord";
	public static final String SHOW_PLAYER_EVENT = "showPlayerView";
	public static final String CREATE_MUSIC_PLUG_EVENT = "createMusicPlug";
	public static final String CREATE_LIVE_SUCCESS_EVENT = "createLiveSuccess";
	public static final String SHOW_ADD_POINT_EVENT = "showAddPoint";
	public static final String SHOW_PIC_UPLOAD_EVENT = "showPicUploadView";
	public static final String BIND_ACCOUNT_EVENT = "bindAccount";
	public static final String VOTE_COMMENT_EVENT = "voteComment";
	public static final String GET_LOCATION_EVENT = "getLocation";
	public static final String GET_USER_TOKEN_EVENT = "getUserToken";
	public static final String GET_PLAY_STATE_EVENT = "getPlayingState";
	public static final String LOGIN_BACKGROUND_EVENT = "loginBackground";
	public static final String GET_VERSION_EVENT = "getVersion";

	/**
	 * Navigation actions, a separate group from the event names above.
	 */
	public static final String POP_EVENT = "pop";
	public static final String POP_ALL_EVENT = "popAll";
	public static final String PUSH_EVENT = "push";
	public static final String REFRESH_EVENT = "refresh";

	/**
	 * Keys for the greatest number of pictures allowed and the number already chosen.
	 */
	public static final String H5_PIC_MAX_NUM = "maxNum";
	public static final String H5_PIC_CHOICE_NUM = "choiceNum";

	/**
	 * Page-load callback names, followed by the key for a page index.
	 */
	public static final String H5_PAGE_STARTED = "onPageStarted";
	public static final String H5_PAGE_FINISHED = "onPageFinished";
	public static final String H5_RECEIVED_ERROR = "onReceivedError";
	public static final String H5_PIC_VIDEO_INDEX = "pageIndex";
}
