/*
 * Logging contract with verbose, debug, info, warning and error levels, each taking two strings
 * and optionally a throwable, and returning an int.
 */
package com.web.library.groups.webviewsdk.photoview.log;

//常规接口
public interface Logger {
    int v(String msg, String tr);

    int v(String msg, String tr, Throwable throwable);

    int d(String msg, String tr);

    int d(String msg, String tr, Throwable throwable);

    int i(String msg, String tr);

    int i(String msg, String tr, Throwable throwable);

    int w(String msg, String tr);

    int w(String msg, String tr, Throwable throwable);

    int e(String msg, String tr);

    int e(String msg, String tr, Throwable throwable);
}
