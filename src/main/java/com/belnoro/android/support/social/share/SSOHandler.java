/*
 * Base class for one platform's sign-in and sharing; every method is an empty default and
 * isInstall reports true, so a subclass overrides only what its platform supports.
 */
package com.belnoro.android.support.social.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnoro.android.support.social.share.listener.AuthListener;
import com.belnoro.android.support.social.share.listener.ShareListener;

import java.util.Map;

public abstract class SSOHandler {

    public void onCreate(Context mContext, PlatformConfig.Platform pt) {

    }

    public void share(Activity mContext, ShareMedia shareMedia,
                      ShareListener shareListener) {
    }

    public void authorize(Activity mContext,
                          AuthListener<Map<String, String>> authListener) {

    }

    /**
     * Takes resultCode before requestCode, the reverse of Activity.onActivityResult, so callers
     * must pass arguments in this order.
     */
    public void onActivityResult(int resultCode, int requestCode, Intent data) {

    }

    public boolean isInstall() {
        return true;
    }
}
