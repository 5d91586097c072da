package org.velbevik.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for the given milliseconds: up to two seconds as a short toast, longer as a long
 * one.
 */
public class CustomToast {

    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
