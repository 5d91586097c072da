package org.velbevik.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for about the given time in milliseconds (long past two seconds, short otherwise).
 */
public class CustomToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
