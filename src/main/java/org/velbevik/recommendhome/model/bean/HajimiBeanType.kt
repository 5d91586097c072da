package org.velbevik.recommendhome.model.bean

/**
 * Row kinds for the Hajimi home list; each value selects one layout.
 */
enum class HajimiBeanType {
    HAJIMI_LIVE,            //直播间
    HAJIMI_HOT_CHAT,        //热议
    HAJIMI_COMMUNITY_HEAD,  //此处头部
    HAJIMI_COMMUNITY_CHANGE,//社群切换按钮
    HAJIMI_COMMUNITY_NO_RESULT,//暂无订阅的
    HAJIMI_COMMUNITY_LOGIN, //登录刷新
    HAJIMI_COMMUNITY,       //社群
    HAJIMI_PREVIEW,         //预告
    HAJIMI_RANK,            //热度榜
    /**
     * Header, item and footer split one hot-chat block into separate rows.
     */
    HAJIMI_HOT_CHAT_HEADER,
    HAJIMI_HOT_CHAT_ITEM,
    HAJIMI_HOT_CHAT_FOOTER,
}
