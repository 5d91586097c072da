/*
 * Singleton that creates one handler per platform type on first request, caches it, and routes
 * login, share and activity results to the cached handlers. A login or share call looks up the
 * handler, calls onCreate with the activity and the type's PlatformConfig entry, then calls
 * authorize or share. When there is no handler or the activity is null, the call ends with onError
 * instead. Login data comes back as a raw string map and is turned into an AuthInfo before it
 * reaches the caller's listener.
 */
package com.belnoro.android.support.social.share;

import android.app.Activity;
import android.content.Intent;

import com.belnoro.android.support.social.share.listener.AuthListener;
import com.belnoro.android.support.social.share.listener.ShareListener;
import com.belnoro.android.support.social.share.qq.QQHandler;
import com.belnoro.android.support.social.share.wx.WxHandler;

import java.util.EnumMap;
import java.util.Map;

/**
 * Entry of third-party login and share: one handler per platform, made on first use. Platforms
 * without a handler (SINA_WB, ZFB) report not installed and fail their calls.
 */
public class SocialApi {

    /**
     * Marked volatile so the double-checked locking in get publishes a fully built instance to
     * other threads.
     */
    private static volatile SocialApi sInstance;

    private final Map<PlatformType, SSOHandler> mHandlers = new EnumMap<>(PlatformType.class);

    private SocialApi() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static SocialApi get() {
        if (sInstance == null) {
            synchronized (SocialApi.class) {
                if (sInstance == null) {
                    sInstance = new SocialApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized because every caller shares the same plain EnumMap. A null type throws
     * NullPointerException at the switch.
     */
    public synchronized SSOHandler getSSOHandler(PlatformType type) {
        SSOHandler handler = mHandlers.get(type);
        if (handler == null) {
            switch (type) {
                case WEIXIN:
                // WEIXIN and WEIXIN_CIRCLE each get their own handler instance, cached under their
                // own key.
                case WEIXIN_CIRCLE:
                    handler = new WxHandler();
                    break;
                case QQ:
                case QZONE:
                    handler = new QQHandler();
                    break;
                default:
                    // Nothing is cached for other types, so each call for them runs the switch
                    // again and returns null.
                    return null;
            }
            mHandlers.put(type, handler);
        }
        return handler;
    }

    public boolean isInstalled(PlatformType type) {
        SSOHandler handler = getSSOHandler(type);
        // Unsupported types report false without asking any handler.
        return handler != null && handler.isInstall();
    }

    /**
     * Login through the platform's app; the handler's raw fields are handed on as an AuthInfo.
     */
    public void doOauthVerify(Activity activity, PlatformType type, final AuthListener<AuthInfo> listener) {
        SSOHandler handler = getSSOHandler(type);
        if (handler == null || activity == null) {
            if (listener != null) {
                listener.onError(type, "platform not supported");
            }
            return;
        }
        // Runs on every call, not only when the handler is created, so the handler gets the
        // current activity and config each time.
        handler.onCreate(activity, PlatformConfig.getPlatformConfig(type));
        // Adapts the handler's map-typed listener to the caller's AuthInfo listener; each callback
        // does nothing when listener is null.
        handler.authorize(activity, new AuthListener<Map<String, String>>() {
            @Override
            public void onComplete(PlatformType platformType, Map<String, String> data) {
                if (listener != null) {
                    // A null map reaches the caller as a null AuthInfo.
                    listener.onComplete(platformType, toAuthInfo(data));
                }
            }

            @Override
            public void onError(PlatformType platformType, String errMsg) {
                if (listener != null) {
                    listener.onError(platformType, errMsg);
                }
            }

            @Override
            public void onCancel(PlatformType platformType) {
                if (listener != null) {
                    listener.onCancel(platformType);
                }
            }
        });
    }

    public void doShare(Activity activity, PlatformType type, ShareMedia shareMedia, ShareListener listener) {
        SSOHandler handler = getSSOHandler(type);
        if (handler == null || activity == null) {
            if (listener != null) {
                listener.onError(type, "platform not supported");
            }
            return;
        }
        handler.onCreate(activity, PlatformConfig.getPlatformConfig(type));
        handler.share(activity, shareMedia, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handlers created so far receive the result, visited in enum declaration order.
        for (SSOHandler handler : mHandlers.values()) {
            handler.onActivityResult(resultCode, requestCode, data);
        }
    }

    /**
     * Reads each field by key, and a missing key leaves that field null.
     */
    static AuthInfo toAuthInfo(Map<String, String> data) {
        if (data == null) {
            return null;
        }
        AuthInfo info = new AuthInfo();
        info.openId = data.get("openid");
        info.accessToken = data.get("access_token");
        info.unionId = data.get("unionid");
        info.nickName = data.get("nickname");
        // Takes headimgurl whenever that key is present, even if its value is null, and otherwise
        // falls back to figureurl_qq_2. For example, a map holding only figureurl_qq_2 gives that
        // value.
        info.headImgUrl = data.containsKey("headimgurl") ? data.get("headimgurl") : data.get("figureurl_qq_2");
        info.authCode = data.get("code");
        return info;
    }
}
