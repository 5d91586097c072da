/*
 * Integer constants naming event kinds. They are not contiguous: 7, 11, 14, 21 and 44 are unused.
 * Ten of them (15, 16, 30, 34 to 36 and 39 to 42) have the same values as constants in
 * OpenEventType, so a bare number cannot tell the two sets apart. Any new code must be checked
 * against every value here so that it does not collide with an existing one.
 */
package com.belnoro.android.base.event;

public class MyEventType {
    /* 消息类型 */

    public static final int USER_CHANGE_EVENT = 6;      // 用户发生变化事件，比如登录、退出登录
    /**
     * 7 is skipped, so there is no code between USER_CHANGE_EVENT and this one.
     */
    public static final int VOICE_PLUGIN_EVENT = 8;     // 语音插件事件，比如插件下载、进度、完成等
    public static final int LIVE_ROOM_ACTIVITY_EVENT = 9; // 语音直播间事件，比如帮助反馈、布局回归、投票等
    public static final int CHANGE_USER_MOBILE = 10;     // 变更用户手机号
    /**
     * 11 is unused.
     */
    public static final int UPDATE_CHOICE_LIST = 12;     // 刷新精选项
    public static final int SURE_IMAGE_LIST = 13;     // 精选反馈图片上传确定
    /**
     * 14 is unused here, but OpenEventType uses 14 and also uses this same value, 15.
     */
    public static final int REFRESH = 15;   // 刷新静态数据
    public static final int PAY_AUDIO = 16;   // 音频付费
    public static final int VOTE_NOTIFY = 17;
    public static final int CHOICE_LOCATION_CHANGED = 18;   // 切换同城城市
    public static final int SHOW_PAID_ALBUM_TRY_LISTEN = 19; // 显示VIP试听
    public static final int REFUND_PAY_AUDIO = 20; // 音频退款
    /**
     * 21 is unused.
     */
    public static final int DO_REFRESH_INDEX_TAB = 22;
    public static final int DO_CHANGE_INDEX_TAB_POSITION = 23;// 切换Tab
    public static final int DO_JUMP_PLAYER = 24;//全局广播，跳转播放详情
    public static final int BIND_UNBIND_MOBILE = 25;// 重新绑定手机号前是否将手机号解绑
    public static final int PLAY_CACHE_COMPLETE = 26;
    public static final int PLAY_CACHE_PROGRESS = 27;
    /**
     * VIEW_HISTORY_REFRESH_DATA (41) is a separate code, so a receiver that checks for one does
     * not match the other.
     */
    public static final int VIEW_HISTORY_REFRESH = 28;
    public static final int VIEW_HISTORY_CLEAR = 29;
    /**
     * SCROLL_TO_HOME_TAB_WITH_TAB_ID (59) is a separate code and does not match this one.
     */
    public static final int SCROLL_TO_HOME_TAB = 30;
    public static final int SURE_PRIVACY_DIALOG = 31;// 隐私协议已确定
    public static final int SHOW_NO_WIFI_ALERT = 32;
    public static final int SHOW_CHANGE_PLAY_MODE = 33;// 切换播放模式
    public static final int DELETE_PLAY_HISTORY = 34;
    public static final int GET_APP_CONFIG = 35;// 刷新App基础配置
    public static final int DENIED_PRIVACY_DIALOG = 36;
    public static final int DISMISS_NO_WIFI_ALERT = 37;
    public static final int GET_HICAR_DEFAULT_LIST = 38;
    public static final int AUDIENCELIVEFINISH = 39;    // 直播结束广播
    public static final int FAVORITE_ACTION = 40;    // 操作收藏
    public static final int VIEW_HISTORY_REFRESH_DATA = 41;// 刷新数据
    public static final int SHOW_PERMISSION_HINT = 42;  //提示权限不足时权限提示
    public static final int ON_CONFIG_CHANGE = 43;   //Activity Orientation 监测
    /**
     * 44 is unused.
     */
    public static final int TRY_SHOW_LOCATION_GUIDE = 45;   //尝试展示定位引导说明弹窗
    public static final int TEENAGER_MODE = 46;     //青少年模式手势校验
    /**
     * ELDER_DARK_MODE (48) is a separate code, so handling this value alone does not cover it.
     */
    public static final int DARK_MODE = 47;     // 普通模式日间夜间模式
    public static final int ELDER_DARK_MODE = 48;     // 老年模式 日间夜间模式 展示调整 显示模式
    public static final int REQUEST_LOCATION_PERMISSION = 49;   // 申请定位权限
    public static final int UPDATE_GARY_CHAT_MODE = 50;
    public static final int MINE_SPECIAL_COLLECTION = 51;
    public static final int ELDER_NOTIFICATION = 52;    //老年模式命令词弹窗
    public static final int PLAY_LIST_CHANGE = 53;
    public static final int PAY_RESOURCE_SUCCESS = 54;  //支付备案资源成功
    public static final int NET_WORK_CHANGE = 55;  //网络发生变化
    public static final int PHONE_STATE_CHANGE = 56;  //来电话
    public static final int PAID_VIP_ACTION = 57; // 打开付费vip某个tab页
    public static final int PAID_VIP_SUCCESS = 58;  //购买vip成功
    public static final int SCROLL_TO_HOME_TAB_WITH_TAB_ID = 59;
    public static final int PRESENTER_BACK_HAJIMI = 60;  // 主播退回哈基米
    public static final int REFRESH_FLOAT_ADV = 61; //刷新悬浮广告位
    public static final int HAJIMI_PREVIEW_ACTION = 62; //哈基米预览
    /**
     * Highest code in use; a new constant can start above it to avoid reusing a number.
     */
    public static final int BADGE_TYPE_CHANGED = 63;


}
