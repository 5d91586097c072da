/*
 * Callback contract for share outcomes: completion, error with a message, or cancellation, each
 * tagged with the platform that reported it.
 */
package com.belnoro.android.support.social.share.listener;

import com.belnoro.android.support.social.share.PlatformType;

public interface ShareListener {

    void onComplete(PlatformType platform);

    void onError(PlatformType platform, String error);

    void onCancel(PlatformType platform);
}
