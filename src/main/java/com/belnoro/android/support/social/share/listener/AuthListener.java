/*
 * Callback contract for authorization results: one success payload of type T, or an error message,
 * or a cancel, each tagged with the platform.
 */
package com.belnoro.android.support.social.share.listener;

import com.belnoro.android.support.social.share.PlatformType;

public interface AuthListener<T> {

    void onComplete(PlatformType platform, T response);

    void onError(PlatformType platform, String error);

    void onCancel(PlatformType platform);
}
