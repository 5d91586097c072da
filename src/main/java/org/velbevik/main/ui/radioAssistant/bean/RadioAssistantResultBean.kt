package org.velbevik.main.ui.radioAssistant.bean

import java.io.Serializable

/**
 * 描    述：语音助手查询结果
 */
data class RadioAssistantResultBean(
    var id: String = "",              //": 148387116,
    var channel_id: String = "",              //": 148387116,
    var chat_type: Int  = -1,              //": 7,
    var topic_id: String ="",              //": 0,
    var subject: String ="",              //": "蜡笔小新（99）更一周合集迅雷下载",
    var description: String ="",              //": "为你提供《日语版动画片蜡笔小新(4.9)》在线观看和下载_百度云资源。",
    var publisher: String ="",
    var schema: String ="",
    var type_img: String ="",
    var img_path: String ="" ,
    var live_url: String ="" ,
    var album_size: Int = 0  ,
    var duration: Int = 0,
    var isHideLine: Boolean = false
) : Serializable
