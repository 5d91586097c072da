/*
 * Shared constants for the audio library: Chinese display labels, tab indices, topic type ids
 * compared against the topicType of items and groups, the page size, and the row types of the
 * audio detail list.
 */
package org.velbevik.module.audiolibrary.model.localbean;

public class LocalAudioItemType {

    public static final String AUDIO_PRESENTER = "制作人: ";
    public static final String ABLUM_NAME = "专辑";

    public static final String AUDIO_NAME = "声音";

    public static final String BACK_VOICE_NAME = "直播回听";

    public static final String BOCAI_VOICE_NAME = "播菜回听";


    public static final String COMMENT_NAME = "评论";

    public static final String MORE_NAME = "更多推荐";

    public static final String LIST_NAME = "专辑列表";

    public static final String NO_DATA_HINT = "没有更多数据";

    /**
     * Tab indices; other code also uses 2 and 3 as bare numbers for the voice and review tabs.
     */
    public static final int TAB_FUNCTION = 0;

    public static final int TAB_COMMENT = 1;

    public static final int ALBUM_TYPE = 10;          // 10专辑

    public static final int AUDIO_TYPE = 8;           // 8声音

    public static final int BACK_VOICE_TYPE = 7;      // 7回听

    /**
     * Page size asked for on each load; the fragment also multiplies it by the page number to
     * estimate how many items are already loaded.
     */
    public static final int REQUEST_COUNT = 20;

    /**
     * Row types stored in LocalAudioDetailItem.mLocalType.
     */
    public static final int AUDIO_DETAIL_TITLE = 0;           // 声音详情标题

    public static final int AUDIO_DETAIL_DOWNLOAD = 1;        // 声音详情下载头

    public static final int AUDIO_DETAIL_ALBUM = 2;           // 声音详情专辑头

    public static final int AUDIO_DETAIL_AUDIO_LIST = 3;      // 声音详情相关列表

    public static final int AUDIO_DETAIL_REPLY = 4;           // 声音详情评论

    public static final int AUDIO_DETAIL_REPLY_LIST = 5;           // 声音详情评论列表

    public static final int AUDIO_DETAIL_EMPTYTIP = 6;

}
