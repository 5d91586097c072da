/*
 * Stand-in for the captcha SDK's CaptchaLog, written from the app's callers: logs to logcat.
 */
package com.dorsarix.gtcaptcha4;

import android.util.Log;

public final class CaptchaLog {
    public static final CaptchaLog instance = new CaptchaLog();

    private CaptchaLog() {
    }

    public void error(String message) {
        Log.e("Captcha", String.valueOf(message));
    }
}
