/*
 * Holds the command strings carried by live-room messages. They are grouped as room actions and as
 * invitation and channel states, and the polling manager matches some of them when dispatching
 * commands.
 */
package org.velbevik.newliveroom.constant

object LiveRoomConstant {

    // 直播间命令消息
    const val ENTER_ROOM = "enterRoom"
    const val LEAVE_ROOM = "leaveRoom"
    const val START_SPEAK = "startSpeak"
    const val STOP_SPEAK = "stopSpeak"

    // 连麦邀请状态命令
    const val NOTIFY_REJECT_INVITATION = "rejectInvitation" // 拒绝连麦
    const val NOTIFY_INVITATION_EXPIRE = "invitationExpire" // 邀请过期
    const val NOTIFY_JOIN = "join"
    const val NOTIFY_LEAVE = "leave"
    const val AUTH_CHANNEL = "channel"
}
