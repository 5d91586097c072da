package com.belnoro.android.support.social.share.util;

import java.util.HashMap;

/**
 * Holds what an outside app (a WeChat message) asked the app to open.
 */
public class OutAppActionManager {

    private static final OutAppActionManager INSTANCE = new OutAppActionManager();

    private HashMap<String, Object> mActionInfo;

    public static OutAppActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActionInfo(HashMap<String, Object> actionInfo) {
        mActionInfo = actionInfo;
    }

}
