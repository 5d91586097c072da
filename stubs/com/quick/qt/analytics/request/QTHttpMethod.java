/*
 * Stand-in for the QuickTracking analytics SDK's QTHttpMethod, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.request;

public enum QTHttpMethod {
    GET,
    POST
}
