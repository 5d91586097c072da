/*
 * Implements every AuthListener callback as an empty body, so a subclass can override just the
 * callbacks it handles.
 */
package org.velbevik.user.presenter;

import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.listener.AuthListener;

public class SimpleAuthListener<T> implements AuthListener<T> {
    /**
     * The platform and result passed in are ignored.
     */
    @Override
    public void onComplete(PlatformType platform, T t) {

    }

    @Override
    public void onError(PlatformType platform, String errInfo) {

    }

    @Override
    public void onCancel(PlatformType platform) {

    }
}
