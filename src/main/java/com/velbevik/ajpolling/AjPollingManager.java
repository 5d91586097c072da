package com.velbevik.ajpolling;

import com.belnoro.android.support.polling.MqttManager;

/**
 * The older callers' name for the program's {@link MqttManager}, the one connection to the
 * polling broker.
 */
public class AjPollingManager {

    public static MqttManager getInstance() {
        return MqttManager.getInstance();
    }
}
