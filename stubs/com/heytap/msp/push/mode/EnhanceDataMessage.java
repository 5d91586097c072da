/*
 * Stand-in for the OPPO push SDK's EnhanceDataMessage, written from the app's callers: the
 * message type 4117 that EnhanceDataMessageDispatcher hands to the app's callback.
 */
package com.heytap.msp.push.mode;

public class EnhanceDataMessage extends BaseMode {
    public static final int TYPE = 4117;

    @Override
    public int getType() {
        return TYPE;
    }
}
