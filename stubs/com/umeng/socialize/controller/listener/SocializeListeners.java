/*
 * Stand-in for the Umeng share SDK's SocializeListeners, written from the app's callers: the
 * share-result listener the app implements. No Umeng share is on hand, so nothing calls it.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
