/*
 * Collects the string names of events and keys that pass between the H5 page and native code. The
 * class holds only public static final String fields and no logic. The value is what travels
 * across the boundary, so renaming a constant is harmless but changing its text changes what is
 * matched on the other side. The _EVENT suffix on some names carries no meaning of its own,
 * because names with and without it hold the same kind of value.
 */
package org.velbevik.h5.cordova;

/**
 * H5 与 native 交互使用的事件名常量
 */
public class CordovaConstants {
    // 返回上一页
    public static final String POP_EVENT = "pop";
    // 返回第一页
    public static final String POP_ALL_EVENT = "popAll";
    // 将WebView原有页面不关闭，新开一个页面继续浏览
    public static final String PUSH_EVENT = "push";
    //推到详情页的页面
    public static final String PUSH_TOPIC_EVENT = "pushToTiezi";
    // 登录
    public static final String LOGIN_EVENT = "login";
    /**
     * Like most values here, this is a camelCase word. Any code that compares incoming text with
     * it depends on the exact spelling and case.
     */
    public static final String OPEN_VOICE_EVENT = "openVoiceImage";
    public static final String BIND_ACCOUNT_EVENT = "bindAccount";
    //请求播放接口
    public static final String TOGGLE_PLAY_EVENT = "togglePlayer";
    // 显示播放插件
    public static final String SHOW_PLAYER_EVENT = "showPlayerView";
    // 隐藏播放插件
    public static final String HIDE_PLAYER_VIEW = "hidePlayerView";
    /**
     * This name has no _EVENT suffix, but it holds the same kind of camelCase event string as its
     * neighbours.
     */
    public static final String SHOW_TOP_BUTTON_TITLE = "showTopButtonTitle";
    // 分享
    public static final String SHARE_EVENT = "share";
    // 直接分享
    public static final String SHARE_DIRECT_EVENT = "shareDirect";
    // 获取播放状态
    public static final String GET_PLAY_STATE_EVENT = "getPlayingState";
    public static final String CREATE_MUSIC_PLUG_EVENT = "createMusicPlug";
    public static final String SHARE_FULL_CARD_EVENT = "shareFullCard";
    //显示添加积分
    public static final String SHOW_ADD_POINT_EVENT = "showAddPoint";
    /**
     * The constant name is written in all caps while its value keeps the camel case
     * "getIsTeenager". Only the value matters when the two sides are matched.
     */
    public static final String GET_ISTEENAGER = "getIsTeenager";
    public static final String GET_USER_TOKEN_EVENT = "getUserToken";
    //更新界面
    public static final String REFRESH_EVENT = "refresh";
    // 刷新页面
    public static final String REFRESH_PAGE = "refreshPage";
    public static final String SOCIAL_AUTHORIZE_EVENT = "socialAuthorize";
    public static final String LOGIN_BACKGROUND_EVENT = "loginBackground";
    public static final String CREATE_LIVE_SUCCESS_EVENT = "createLiveSuccess";
    // 获取版本
    public static final String GET_VERSION_EVENT = "getVersion";
    //拍照
    public static final String SHOW_CAMERA_CROP_EVENT = "showCameraCropView";
    /**
     * 已载入完毕
     */
    public static final String CORDOVA_LOAD_FINISH = "cordovaLoadFinish";
    //图片拍摄
    public static final String SHOW_PIC_CROP_EVENT = "showPicCropView";
    //图片上传
    public static final String SHOW_PIC_UPLOAD_EVENT = "showPicUploadView";
    //拍身份证
    public static final String TAKE_ID_CARD_PHOTO = "takeIdCardPhoto";
    // 返回断点位置 做处理
    public static final String GET_SELECT_POSITION = "getSelectPosition";
    public static final String SHOW_BRAND_TOPIC_FAVORITE_HEAD = "showBrandTopicFavoriteHead";
    /**
     * Unlike the camelCase values around it, this value is lowercase with underscores. It has to
     * be kept exactly as written, underscores included.
     */
    public static final String APPPAGE_BRANDDETAIL_FAV_STATE = "apppage_branddetail_fav_state";
    public static final String GET_USER_INFO = "getUserInfo";
    //发送礼物
    public static final String SEND_GIFT = "sendGift";
    //特殊收藏
    public static final String SPECIAL_COLLECTION = "specialCollection";
    public static final String SHOW_USER_OPERATION_PANEL = "showUserOperationPanel";
    // 开启视频全屏播放
    public static final String OPEN_VIDEO_FULLSCREEN_PLAYER = "openVideoFullScreenPlayer";
    // 请求统计参数
    public static final String GET_ANALYSIS_PARAM = "getAnalysisParam";
    // 获取视频当前状态
    public static final String GET_PIC_LIVE_VIDEO_STATUS = "getPicLiveVideoStatus";
    // 获取视频进度
    public static final String GET_PIC_LIVE_VIDEO_PROGRESS = "getPicLiveVideoProgress";
    // 获取直播视频信息
    public static final String GET_PIC_LIVE_VIDEO_INFO = "getPicLiveVideoInfo";
    // 视频上传处理
    public static final String SHOW_VIDEO_UPLOAD_VIEW = "showVideoUploadView";
    public static final String GET_PIC_LIVE_AUDIO_INFO = "getPicLiveAudioInfo";
    // 处理横竖屏
    public static final String TOGGLE_AUTO_ROTATE = "toggleAutoRotate";
    public static final String SHOW_AUDIO_RECORD_EVENT = "showAudioRecord";
    public static final String OPEN_ON_DEMAND_LIST = "openOnDemandList";
    public static final String SHOW_HEAD_BACK = "showHeadBack";
    public static final String GET_LOCATION_EVENT = "getLocation";
    /**
     * These three values are short nouns rather than verb-style event names. Their constant names
     * carry an H5_PIC prefix that the strings themselves do not have.
     */
    public static final String H5_PIC_VIDEO_INDEX = "pageIndex";
    public static final String H5_PIC_MAX_NUM = "maxNum";
    public static final String H5_PIC_CHOICE_NUM = "choiceNum";
    public static final String VOTE_COMMENT_EVENT = "voteComment";
    /**
     * The value drops the constant's underscore and becomes "schemaPush". Code on either side must
     * use the camelCase string and not the constant's spelling.
     */
    public static final String SCHEMA_PUSH = "schemaPush";
    public static final String GET_SCREENSIZE = "getScreenSize";
    public static final String GET_CURRENT_NETWORK_STATE = "getCurrentNetworkState";
}
