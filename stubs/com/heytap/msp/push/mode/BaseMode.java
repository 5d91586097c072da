/*
 * Stand-in for the OPPO push (HeyTap MSP) SDK's BaseMode, written from the app's callers: a push
 * message with its type code. No OPPO push service is on hand, so none arrives here.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
