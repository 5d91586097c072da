/*
 * Holds the route path strings that screens are opened by, grouped under module headings. Each
 * value has the form /group/name, and the group segment does not always match the heading above
 * it. The class has no state or methods; callers only read the constants, so changing a value
 * changes the route for every caller at once.
 */
package com.belnoro.android.base.router;

public class RouterPath {

    /*************************** 业务模块 ***************************/
    //user - 用户
    public static final String LoginFragment = "/user/LoginFragment";
    /**
     * The path group here is "mine" even though the entry sits under the user heading.
     */
    public static final String toMessage = "/mine/toMessage";//消息通知
    //mine - 我的
    public static final String toReport = "/mine/toReport";
    /**
     * The path omits the "to" prefix that the field name carries, so the name and the value are
     * not built from each other.
     */
    public static final String toCheckPhoneDialogFragment = "/mine/CheckPhoneDialogFragment";//检测token和手机号是否一致
    //content - 节目详情
    public static final String toAudioLibraryDetail = "/app/toAudioLibraryDetail";
    public static final String toDeleteAudio = "/content/toDeleteAudio";
    public static final String toVideoAlbum = "/content/toVideoAlbum";
    public static final String toAudioLibraryDetail2 = "/content/toAudioLibraryDetail";
    //player - 播放
    public static final String toAudioTextFragment = "/player/AudioTextFragment";

    /*************************** 留白模块 ***************************/
    //brand - 品牌
    public static final String ParentBrandHomeFragment = "/brand/ParentBrandHomeFragment";
    //topic - 话题
    public static final String ParentTopicFragment = "/topic/ParentTopicFragment";

    /*************************** 共有业务 ***************************/
    public static final String toLive = "/app/toLive";
    /**
     * The shared routes below all use the "app" group.
     */
    public static final String toLink = "/app/toLink";
    public static final String toMember = "/app/toMember";
    public static final String toCommonTopic = "/app/toCommonTopic";
    public static final String toVoiceClassification = "/app/toVoiceClassification";
    public static final String toProgramClassification = "/app/toProgramClassification";
    public static final String toAlbumClassification = "/app/toAlbumClassification";
    public static final String toHotRadio = "/app/toHotRadio";
    public static final String toTopicLive = "/app/toTopicLive";
    public static final String toFullPlayer = "/app/toFullPlayer";
    public static final String toSearch = "/app/toSearch";
    public static final String toAudioSplitList = "/app/toAudioSplitList";
    public static final String toAllLiveList = "/app/toAllLiveList";
    public static final String toVideoFull = "/app/toVideoFull";
    public static final String toBrandTopic = "/app/toBrandTopic";
    public static final String toBrandHome = "/app/toBrandHome";
    public static final String toFeeAudio = "/app/toFeeAudio";
    public static final String toMobileAuthentication = "/app/toMobileAuthentication";//手机鉴权
}
