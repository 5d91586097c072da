/*
 * JPush message receiver whose pass-through custom message override only delegates to the base
 * receiver, so custom messages get JPush's default handling.
 */
package org.velbevik.jpush

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver

/**
 * 极光推送的接收器
 *
 */

class AjmdPushReceiver : JPushMessageReceiver() {
    /*自定义消息，透传*/
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }

}
