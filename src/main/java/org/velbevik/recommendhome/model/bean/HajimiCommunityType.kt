package org.velbevik.recommendhome.model.bean

/**
 * Selects which topic list of HajimiHomeBean a community row shows.
 */
enum class HajimiCommunityType {
    MY_FAVORITE,//我的订阅
    ALL,        //全部社群
    REVIEW,     //评审团
    PRESENTER,  //主播的哈基米
    VIEWER,     //听众的哈基米
}
