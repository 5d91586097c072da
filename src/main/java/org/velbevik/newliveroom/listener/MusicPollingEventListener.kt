package org.velbevik.newliveroom.listener

import org.velbevik.newliveroom.bean.LcMsgInfo

/***
 * 音乐数据回调构造
 */
interface MusicPollingEventListener {

    // 音乐播放信息接口
    fun onGetMusicInfo(msgInfo: LcMsgInfo)
}
