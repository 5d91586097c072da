/*
 * Base handler for one social platform. Each method is a no-op by default, and isInstall reports
 * true, so a subclass overrides only what its platform supports. The expected order is onCreate
 * with the platform config, then authorize or share, with onActivityResult forwarded from the
 * hosting activity.
 */
package org.velbevik.caizehua.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.velbevik.caizehua.sharesdk.listener.AuthListener;
import org.velbevik.caizehua.sharesdk.listener.ShareListener;

public abstract class SSOHandler {

    /**
     * 注册接口
     */
    public void onCreate(Context context, PlatformConfig.Platform platformConfig) {
    }

    /**
     * 授权接口
     */
    public void authorize(Activity activity, AuthListener authListener) {
    }

    /**
     * 分享接口
     */
    public void share(Activity activity, ShareMedia shareMedia, ShareListener shareListener) {
    }

    /**
     * 页面生命周期
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 判断平台是否安装
     */
    public boolean isInstall() {
        // Default assumes the platform app is present; handlers that can detect it override this.
        return true;
    }
}
