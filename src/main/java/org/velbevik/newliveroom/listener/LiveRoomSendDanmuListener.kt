/*
 * Reports one sent danmu message as a non-null LcMsgInfo.
 */
package org.velbevik.newliveroom.listener

import org.velbevik.newliveroom.bean.LcMsgInfo

interface LiveRoomSendDanmuListener {
    fun onSendDanmuMsgInfo(msgInfo: LcMsgInfo)
}
