/*
 * Shows a short toast only when the context is non-null and the text is non-empty; otherwise it
 * does nothing.
 */
package com.web.library.groups.webviewsdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

    public static void showToast(Context context, CharSequence txt) {
        if (context != null && txt != null && txt.length() != 0) {
            Toast toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
