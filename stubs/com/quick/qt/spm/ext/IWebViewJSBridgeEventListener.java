/*
 * Stand-in for the QuickTracking analytics SDK's IWebViewJSBridgeEventListener, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.spm.ext;

public interface IWebViewJSBridgeEventListener {
    void onEvent(String action);
}
