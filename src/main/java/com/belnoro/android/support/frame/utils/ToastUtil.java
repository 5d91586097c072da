/*
 * Shows toasts through static helpers; both text overloads end in the four-argument showToast,
 * while the View overload builds its own Toast.
 */
package com.belnoro.android.support.frame.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Toast 工具类
 *
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration, int gravity) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Text longer than 200 chars is cut to its first 200.
        if (text.length() > 200) {
            text = text.substring(0, 200);
        }

        Toast toast;
        // Only API 25 (N_MR1) goes through ToastCompat; every other version uses the framework
        // Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            //Android 7.1.1 使用 ToastCompat
            toast = ToastCompat.makeText(context, text, duration);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        // Gravity 0 or below keeps the default position; a positive gravity is applied with zero x
        // and y offsets.
        if (gravity > 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT,0);
    }

    public static void showToast(Context context, int resId) {
        if(context==null){
            return;
        }
        // The resource lookup needs the context, hence the null check first; an unknown resId
        // throws from getString.
        showToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT,0);
    }

    public static void showToast(Context context, View layout, int duration){
        if (layout == null){
            return;
        }
        // Only the layout is checked for null here; the duration is passed on as given.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
