/*
 * Stand-in for the OPPO push SDK's IEnhancedDataMessageCallbackService, written from the app's
 * callers.
 */
package com.heytap.msp.push.callback;

import com.heytap.msp.push.mode.EnhanceDataMessage;

public interface IEnhancedDataMessageCallbackService {
    void processMessage(EnhanceDataMessage message);
}
