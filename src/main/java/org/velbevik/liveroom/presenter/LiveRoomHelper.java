package org.velbevik.liveroom.presenter;

import androidx.fragment.app.FragmentManager;

public class LiveRoomHelper {
    public static boolean checkBackStack(FragmentManager manager, String tag) {
        // Always returns false, whatever the manager or tag.
        return false;
    }
}
