/*
 * Takes a decoded push message and, only when its type code is 4117, casts it to an
 * EnhanceDataMessage and passes it to the caller's callback inside a Runnable given to
 * ThreadUtils.execute. Null messages and other type codes return without any action.
 */
package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ThreadUtils;
import com.heytap.msp.push.callback.IEnhancedDataMessageCallbackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.EnhanceDataMessage;

/**
 * 增强数据消息事件分发
 *
 */
public class EnhanceDataMessageDispatcher {
    private final String mTag = EnhanceDataMessageDispatcher.class.getSimpleName();

    /**
     * 增强数据消息事件分发，交给回调处理
     *
     * @param pushMode  返回的数据
     * @param callback  回调
     */
    public void dispatch(final BaseMode pushMode, final IEnhancedDataMessageCallbackService callback) {
        if (pushMode == null) {
            return;
        }
        if (pushMode.getType() == 4117) {
            // The cast assumes every message reporting type 4117 is an EnhanceDataMessage; any
            // other class with that code would throw ClassCastException here.
            final EnhanceDataMessage message = (EnhanceDataMessage) pushMode;
            if (callback != null) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //透传消息推送
                        callback.processMessage(message);
                    }
                });
            } else {
                // With no callback, the message is only logged and then dropped.
                LogUtils.error(mTag, "Callback does not support enhanced messages");
            }
        }
    }
}
