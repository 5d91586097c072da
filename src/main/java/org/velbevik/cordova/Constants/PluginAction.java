/*
 * Action names held as string constants. The string value is what counts, not the field name, and
 * the two can differ. For example, POP_FRAGMENT holds "pop" and PUSH_TOPIC holds "pushToTiezi".
 */
package org.velbevik.cordova.Constants;

public class PluginAction {
    public static final String POP_FRAGMENT = "pop";
    public static final String PUSH = "push";
    public static final String SHARE = "share";
    public static final String SHOW_ADDPOINT = "showAddPoint";
    public static final String SHOW_AUDIO_RECORD = "showAudioRecord";
    public static final String SHOW_PIC_UPLOAD = "showPicUploadView";
    public static final String SHOW_PLAYER = "showPlayerView";
    public static final String TOGGLE_PLAYER = "togglePlayer";
    public static final String BIND_ACCOUNT = "bindAccount";
    public static final String VOTE_COMMENT = "voteComment";
    public static final String GET_USER_TOKEN = "getUserToken";
    public static final String GET_PLAYSTATE = "getPlayingState";
    public static final String GET_VERSION = "getVersion";
    public static final String LOGIN = "login";
    public static final String LOGIN_BACK = "loginBackground";
    /**
     * The value here is "pushToTiezi" rather than anything built from the field name, so any match
     * must use the exact string.
     */
    public static final String PUSH_TOPIC = "pushToTiezi";
    public static final String PUSH_PROGRAM = "pushToProgram";
    public static final String CREATE_LIVE_SUCCESS ="createLiveSuccess";
}
