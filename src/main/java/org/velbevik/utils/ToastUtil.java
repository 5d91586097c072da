package org.velbevik.utils;

import android.content.Context;
import android.view.View;

import com.belnoro.android.base.manager.AppManager;

/**
 * The older screens' toast helper: the program's ToastUtil, plus the forms the older code calls
 * without a context (shown through the running application) or with a duration only.
 */
public class ToastUtil {

    public static void showToast(String text) {
        showToast(AppManager.getInstance().getApplication(), text);
    }

    public static void showToast(Context context, String text) {
        com.belnoro.android.support.frame.utils.ToastUtil.showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        com.belnoro.android.support.frame.utils.ToastUtil.showToast(context, resId);
    }

    public static void showToast(Context context, String text, int duration) {
        com.belnoro.android.support.frame.utils.ToastUtil.showToast(context, text, duration, 0);
    }

    public static void showToast(Context context, String text, int duration, int gravity) {
        com.belnoro.android.support.frame.utils.ToastUtil.showToast(context, text, duration, gravity);
    }

    public static void showToast(Context context, View layout, int duration) {
        com.belnoro.android.support.frame.utils.ToastUtil.showToast(context, layout, duration);
    }

    public static void showViewToast(Context context, View layout, int duration) {
        showToast(context, layout, duration);
    }
}
