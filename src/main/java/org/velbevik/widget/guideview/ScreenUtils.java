package org.velbevik.widget.guideview;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen helpers of the guide.
 */
public class ScreenUtils {

    /** Shows the activity full screen (status bar hidden), or gives the status bar back. */
    public static void full(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
