/*
 * Holds the shared string constants that the car media feature uses as Bundle and metadata keys,
 * intent action names, browse-tree parent ids and dialog ids. The object has no state and no
 * methods. Every member is a const val, so Kotlin copies each value into the code that reads it,
 * and a changed value only reaches callers once they are recompiled. Most values follow a
 * namespace prefix: hicar.media.bundle for extras, hicar.media.metadata for metadata fields and
 * hicar.media.action for actions. A few keys carry no prefix at all.
 */
package com.belnoro.android.feature.hicar

/**
 * Serves only as a namespace: it has a single instance, and nothing in it can change.
 */
object HicarMediaBundle {
    /**
     * PLAY_LIST is a bare word with no namespace, like the PLAY_* keys that follow, so it shares
     * its name with any other extra called the same in one Bundle.
     */
    const val RESULT = "hicar.media.bundle.RESULT"
    const val PLAY_LIST = "PLAY_LIST"

    //跳转广播所需数据的key
    const val PLAY_PROGRAM_ID = "PLAY_PROGRAM_ID"
    const val PLAY_POSITION = "PLAY_POSITION"
    const val PLAY_TOPIC_ID = "PLAY_TOPIC_ID"
    const val PLAY_AGENT = "PLAY_AGENT"
    const val PLAY_ALBUM_ID = "PLAY_ALBUM_ID"
    const val SEARCH_PROGRAM = "SEARCH_PROGRAM"
    const val PLAY_HOT_RADIO_ID = "PLAY_HOT_RADIO_ID"
    const val PLAY_PH_ID = "PLAY_PH_ID"
    const val PLAY_FREQ_ID = "PLAY_FREQ_ID"
    const val PLAY_BRAND_ID = "PLAY_BRAND_ID"
    const val PLAY_VOICE_ID = "PLAY_VOICE_ID"
    const val PLAY_VOICE_RANK_TYPE = "PLAY_VOICE_RANK_TYPE"

    //特定parent id
    const val PARENT_ID = "hicar.media.bundle.PARENT_ID"
    //contentStyle URI
    const val TABS_STYLE = "hicar.media.bundle.TABS_STYLE"
    /**
     * Both style keys share the hicar.media.bundle prefix with PARENT_ID, and only the last
     * segment tells them apart.
     */
    const val GRIDLIST_STYLE = "hicar.media.bundle.GRIDLIST_STYLE"

    const val DEFAULT_ICON_BITMAP = "hicar.media.bundle.DEFAULT_ICON_BITMAP"

    //专辑名
    const val ALBUM_NAME = "hot_radio_name"
    const val ALBUM_IMG = "album_img"

    //电台名
    const val HOT_RADIO_NAME = "hot_radio_name"
    const val HOT_RADIO_INTRO = "hot_radio_intro"
    const val HOT_RADIO_URl = "hot_radio_url"
    const val HOT_RADIO_IMG = "hot_radio_img"

    const val REQUEST_ID = "hicar.media.bundle.REQUEST_ID"

    //响应播放广播handler
    const val RESPONSE_PLAY_FROM_SEARCH = "com.huawei.hicar.response.playfromsearch"

    //hicar->musicLib 播放单个专辑播放列表
    const val PLAY_MUSIC_FROM_SEARCH = "com.huawei.hicar.playmusic.fromsearch"

    //播放模式选项custom action list
    const val PLAY_MODE_LIST = "hicar.media.metadata.PLAY_MODE_LIST"
    /**
     * PLAY_MODE here is hicar.media.metadata.PLAY_MODE, while PLAY_MODE_BUNDLE further down is
     * hicar.media.bundle.PLAY_MODE; the two strings differ only in the middle segment, so the
     * wrong constant addresses a different key.
     */
    const val PLAY_MODE = "hicar.media.metadata.PLAY_MODE"

    const val PLAY_FUNCTION = "hicar.media.metadata.PLAY_FUNCTION"
    const val ENABLE_EXTRA_PLAY_MODE = "hicar.media.metadata.ENABLE_EXTRA_PLAY_MODE"
    const val ENABLE_EXTRA_PLAY_RATE = "hicar.media.metadata.ENABLE_EXTRA_PLAY_RATE"
    const val PREV_BUTTON_ENABLE = "hicar.media.metadata.PREV_BUTTON_ENABLE"
    const val NEXT_BUTTON_ENABLE = "hicar.media.metadata.NEXT_BUTTON_ENABLE"
    //loading按钮enable
    const val SHOW_PLAY_BUTTON = "hicar.media.metadata.SHOW_PLAY_BUTTON"

    const val PROGRESS_ENABLE = "hicar.media.metadata.PROGRESS_ENABLE"
    //直播功能 收藏button
    const val LIKE_BUTTON_ENABLE = "hicar.media.metadata.LIKE_BUTTON_ENABLE"
    //专辑播放功能
    const val PLAY_FUNCTION_BUTTON_ENABLE = "hicar.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE"


    //已开启司机版layout优化, 0-- 关闭 1-- 打开
    const val FOR_HICAR = "hicar.media.bundle.FOR_HICAR"
    const val ICON_URL = "hicar.media.metadata.ICON_URL"

    const val ICON_BITMAP = "MediaMetadata.METADATA_KEY_ALBUM_ART"

    //特定展示ui样式
    const val UI_STYLE = "hicar.media.bundle.UI_STYLE"

    //详情页样式（橙魔比例、简介样式等）
    const val DETAIL_PAGE_STYLE = "hicar.media.bundle.DETAIL_PAGE_STYLE"
    //logo和title对应类型，高亮, 角标类型等
    const val LOGO_HIGH_LIGHT_COLOR = "hicar.media.bundle.LOGO_HIGH_LIGHT_COLOR"
    //标题是否可跳转
    const val TITLE_LINKABLE = "hicar.media.bundle.TITLE_LINKABLE"

    //是否播放音乐
    const val IS_MUSIC = "hicar.media.bundle.IS_MUSIC"

    //互联网电台的roomId
    const val METADATA_PARENT_ID = "hicar.media.metadata.PARENT_ID"

    //loadQueue请求的pageIndex和pageSize和返回总数
    const val QUEUE_PAGE_INDEX = "hicar.media.bundle.QUEUE_PAGE_INDEX"
    /**
     * QUEUE_PAGE_SIZE is a separate string from PAGE_SIZE further down
     * (hicar.media.bundle.PAGE_SIZE), so the two keys are not interchangeable.
     */
    const val QUEUE_PAGE_SIZE = "hicar.media.bundle.QUEUE_PAGE_SIZE"
    const val QUEUE_TOTAL_SIZE = "hicar.media.bundle.QUEUE_TOTAL_SIZE"
    //loadQueue回调的Bundle中，组装需要返回的队列
    const val QUEUE_RESULT = "hicar.media.bundle.QUEUE_RESULT"
    //loadQueue回调的Bundle中，添加的额外信息
    const val QUEUE_EXTRA = "hicar.media.bundle.QUEUE_EXTRA"
    //是否有子节点
    const val HAS_CHILD = "hicar.media.bundle.HAS_CHILD"

    const val IS_CANCEL = "hicar.media.bundle.IS_CANCEL"


    //二级标题粗体类型
    const val SUB_TITLE_STYLE = "hicar.media.bundle.SUB_TITLE_STYLE"
    //三级标题粗体类型
    const val THIRD_TITLE_STYLE = "hicar.media.bundle.THIRD_TITLE_STYLE"

    //播放倍速功能
    const val EXTRA_PLAY_RATE = "hicar.media.bundle.EXTRA_PLAY_RATE"
    const val PLAY_RATE_LIST = "hicar.media.bundle.PLAY_RATE_LIST"
    const val PLAY_RATE = "hicar.media.bundle.PLAY_RATE"
    const val PAGE_SIZE = "hicar.media.bundle.PAGE_SIZE"

    //播放模式功能
    const val EXTRA_PLAY_MODE = "hicar.media.bundle.EXTRA_PLAY_MODE"
    const val PLAY_MODE_BUNDLE = "hicar.media.bundle.PLAY_MODE"
    /**
     * PLAY_MODE_CHANGE is an action name under hicar.media.action, not a Bundle key, even though
     * it sits among the play-mode keys.
     */
    const val PLAY_MODE_CHANGE = "hicar.media.action.PLAY_MODE_CHANGE"
    const val PLAY_MODE_EXTRA_BITMAP_LIST = "hicar.media.bundle.PLAY_MODE_EXTRA_BITMAP_LIST"

    //荣耀车机上一首/下一首按钮
    const val HONOR_NEXT_BUTTON_ENABLE = "honorauto.media.metadata.NEXT_BTN_ENABLE"
    /**
     * These use the honorauto.media.metadata prefix and the shorter BTN spelling, so they are
     * distinct from PREV_BUTTON_ENABLE and NEXT_BUTTON_ENABLE; setting one pair does not set the
     * other.
     */
    const val HONOR_PREV_BUTTON_ENABLE = "honorauto.media.metadata.PREV_BTN_ENABLE"

    const val ALBUM_IMAGE_STYLE = "hicar.media.bundle.ALBUM_IMAGE_STYLE"

    //默认app圆形图标
    const val DEFAULT_CIRCLE_ICON_BITMAP = "hicar.media.bundle.APP_CIRCLE_ICON_BITMAP"
    const val LINE_STYLE = "hicar.media.bundle.LINE_STYLE"
    const val INDEX_STYLE = "hicar.media.bundle.INDEX_STYLE"
    const val PATTERN_STYLE = "hicar.media.bundle.PATTERN_STYLE"

    /**
     * 一级目录
     */
    const val PARENT_RADIO = "AJMD_RADIO"

    /**
     * 热门电台目录
     */
    const val PARENT_HOT_RADIO = "AJMD_HOT_RADIO"

    /**
     * 热门直播目录
     */
    const val PARENT_HOT_FLOW_RADIO = "AJMD_HOT_FLOW_RADIO"

    /**
     * 节目列表的专辑id
     */
    const val PARENT_ALBUM = "AJMD_ALBUM"

    //tab目录
    const val TAB_RECOMMEND = "AJMD_tab_精选"
    /**
     * The tab ids embed Chinese text after the AJMD_tab_ prefix, so the source file must keep
     * being read as UTF-8 or these values change.
     */
    const val TAB_RADIO = "AJMD_tab_听广播"
    const val TAB_MINE = "AJMD_tab_我的"

    //我的tab目录
    const val MY_HISTORY = "my_history"
    /**
     * MY_HISTORY_TITLE is display text, while MY_HISTORY and PARENT_MINE_TAB are identifier
     * strings.
     */
    const val MY_HISTORY_TITLE = "历史收听"
    const val PARENT_MINE_TAB = "PARENT_MINE_TAB"

    //action
    const val UPDATE_QUEUE = "hicar.media.action.UPDATE_QUEUE"
    /**
     * These two are action names under hicar.media.action, unlike the QUEUE_* keys above, which
     * live under hicar.media.bundle.
     */
    const val LOAD_QUEUE = "hicar.media.action.LOAD_QUEUE"

    //隐式启动
    const val DIALOG = "hicar.media.action.DIALOG"
    /**
     * The DIALOG_* extras share the hicar.media.bundle prefix, while the DIALOG_ID_* values below
     * have no hicar.media prefix at all.
     */
    const val DIALOG_TITLE = "hicar.media.bundle.DIALOG_TITLE"
    const val DIALOG_CONTENT = "hicar.media.bundle.DIALOG_CONTENT"
    const val DIALOG_RIGHT_BUTTON_TEXT = "hicar.media.bundle.DIALOG_RIGHT_BUTTON_TEXT"
    const val DIALOG_LEFT_BUTTON_TEXT = "hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT"
    const val DIALOG_ID = "hicar.media.bundle.DIALOG_ID"

    /**
     * 无网络弹窗ID
     */
    const val DIALOG_ID_NO_NETWORK = "hicar_no_network_dialog"


    /**
     * 2/3/4G网络弹窗ID
     */
    const val DIALOG_ID_WWAN_NETWORK = "hicar_wwan_network_dialog"


    /**
     * 未登录弹窗ID
     */
    const val DIALOG_ID_LOGIN = "hicar_login_dialog"



    /**
     * DIALOG_CANCEL is an action name, while the value of DIALOG_CLICK_WHAT below ends in
     * CLICK_WHAT rather than DIALOG_CLICK_WHAT.
     */
    const val DIALOG_CANCEL = "hicar.media.action.DIALOG_CANCEL"

    /**
     * 弹窗中被点击的按钮
     */
    const val DIALOG_CLICK_WHAT = "hicar.media.bundle.CLICK_WHAT"

    /**
     * 强制停止播放
     */
    const val FORCE_STOP = "hicar.media.action.FORCE_STOP"

    /**
     * CLICK_TAB is an action, and the three CLICK_* names after it also use the hicar.media.action
     * prefix even though they name a re-click flag, an init flag and a tab id, so the prefix alone
     * does not tell actions from extras here.
     */
    const val CLICK_TAB = "hicar.media.action.CLICK_TAB"
    const val CLICK_IS_RE_CLICK = "hicar.media.action.CLICK_IS_RE_CLICK"
    const val CLICK_IS_INIT = "hicar.media.action.CLICK_IS_INIT"
    const val CLICK_TAB_ID = "hicar.media.action.CLICK_TAB_ID"

}
