package org.velbevik.liveroom.presenter;

import androidx.fragment.app.FragmentManager;

public class LiveRoomHelper {
    public static boolean checkBackStack(FragmentManager manager, String tag) {
        // Always returns false, whatever the manager or tag.
        return false;
    }

    /** The older pages' form, on the support library's manager. */
    public static boolean checkBackStack(android.support.v4.app.FragmentManager manager, String tag) {
        return false;
    }
}
