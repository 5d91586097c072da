/*
 * Runs QQ and Qzone login and sharing through the Tencent SDK and reports the results to the
 * caller's listeners. onCreate must run first, since it sets the config and the Tencent instance
 * that every other method uses. Authorization runs login, then the token step, then a user-info
 * request; the login response and the user info are merged into one map before the listener gets
 * it. Sharing writes the image bytes to a temp PNG, then builds a QQ or Qzone parameter bundle.
 * Login results return through onActivityResult, which hands them to the stored login listener.
 */
package com.belnoro.android.support.social.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belnoro.android.support.social.share.PlatformConfig;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SSOHandler;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.android.support.social.share.listener.AuthListener;
import com.belnoro.android.support.social.share.listener.ShareListener;
import com.belnoro.android.support.social.share.util.BitmapUtils;
import com.belnoro.android.support.social.share.util.Utils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class QQHandler extends SSOHandler {

    private static final String TAG = "QQHandler";

    /**
     * Holds the application context from onCreate, not an activity, so the handler does not keep
     * an activity alive.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Replaced on each authorize or share call; if the activity has been collected, login does
     * nothing and both share paths report onCancel.
     */
    private WeakReference<Activity> mActivityRef;
    private Tencent mTencent;
    private PlatformConfig.QQ mConfig;
    /**
     * Kept in a field because onActivityResult must pass this same listener to
     * Tencent.onActivityResultData for login results.
     */
    private IUiListener loginUiListener;
    private AuthListener<Map<String, String>> mAuthListener;
    private ShareListener mShareListener;
    /**
     * Starts null; the first setResponseMap call stores its map here, and later calls merge into
     * it. Nothing in this class resets it.
     */
    private Map<String, String> mUserInfoMap;
    /**
     * Absolute path of the most recent temp image, deleted at the start of the next share.
     */
    private String mLastTempPath;

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        mContextRef = new WeakReference<>(context.getApplicationContext());
        mConfig = ((PlatformConfig.QQ) config);
        // Both the SDK instance and the stored context use the application context, so they do not
        // depend on the caller's activity lifetime.
        mTencent = Tencent.createInstance(mConfig.appId, context.getApplicationContext(),
                "org.velbevik.fileprovider");
        Tencent.setIsPermissionGranted(true);

    }

    /**
     * set返回回来的Map
     */
    private boolean setResponseMap(Map<String, String> map) {
        // First call (the login response) stores the map and returns false; second call (user
        // info) merges keys and returns true, so only the user-info step fires onComplete.
        // Example: login gives {access_token, openid}, user info adds {nickname}, and the listener
        // gets all three keys. Keys repeated in the second map overwrite the first.
        if (mUserInfoMap != null) {
            for (String key : map.keySet()) {
                mUserInfoMap.put(key, map.get(key));
            }
            return true;
        } else {
            mUserInfoMap = map;
            return false;
        }
    }

    /**
     * 获得用户信息
     */
    private void getUserInfo() {
        // If the context has been collected, no request is made and the auth listener is never
        // called.
        if (mContextRef != null && mContextRef.get() != null) {
            UserInfo userInfo = new UserInfo(mContextRef.get(), this.mTencent.getQQToken());
            userInfo.getUserInfo(new IUiListener() {
                // 获得用户信息成功
                @Override
                public void onComplete(Object response) {
                    Log.d(TAG, "getUserInfo:onComplete");

                    Map<String, String> user = Utils.jsonToMap((JSONObject) response);
                    // onComplete fires only when this merge follows an earlier stored map; if the
                    // login step had not stored one, this map is stored silently and no callback
                    // happens.
                    if (setResponseMap(user) && mAuthListener != null) {
                        mAuthListener.onComplete(mConfig.getName(), mUserInfoMap);
                    }
                    //注销
                    mTencent.logout(mContextRef.get());
                }

                @Override
                public void onError(UiError uiError) {
                    // Completion, error and cancel each log out afterward, so the SDK keeps no
                    // session after the profile fetch; a warning does not log out.
                    Log.d(TAG, "getUserInfo:onError:" + uiError.toString());
                    if (mAuthListener != null) {
                        mAuthListener.onError(mConfig.getName(), uiError.toString());
                    }
                    //注销
                    mTencent.logout(mContextRef.get());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "getUserInfo:onCancel");
                    if (mAuthListener != null) {
                        mAuthListener.onCancel(mConfig.getName());
                    }
                    //注销
                    mTencent.logout(mContextRef.get());
                }

                @Override
                public void onWarning(int code) {
                    Log.d(TAG, "getUserInfo:onWarning:" + code);
                }
            });
        }
    }

    private void login() {
        // Without a live activity the login is skipped and no listener method is called.
        if (mActivityRef != null && mActivityRef.get() != null) {
            loginUiListener = new IUiListener() {
                @Override
                public void onCancel() {
                    Log.d(TAG, "login:onCancel");
                    if (mAuthListener != null) {
                        mAuthListener.onCancel(mConfig.getName());
                    }
                }

                @Override
                public void onComplete(Object response) {
                    Log.d(TAG, "login:onComplete");
                    // A null login response is reported as an error and stops the flow before any
                    // token or profile work.
                    if (response == null) {
                        if (mAuthListener != null) {
                            mAuthListener.onError(mConfig.getName(), "onComplete response=null");
                        }
                        return;
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    // Sets the token and openid on the SDK before getUserInfo, which builds its
                    // request from mTencent.getQQToken().
                    initOpenidAndToken(jsonResponse);
                    // Stores the raw login fields as the base map, which the user-info step later
                    // merges into.
                    setResponseMap(Utils.jsonToMap(jsonResponse));
                    //请求用户信息
                    getUserInfo();

                }

                // 登录错误的回调
                @Override
                public void onError(UiError uiError) {
                    Log.d(TAG, "login:onError:" + uiError.toString());
                    if (mAuthListener != null) {
                        mAuthListener.onError(mConfig.getName(), uiError.toString());
                    }
                }

                @Override
                public void onWarning(int code) {
                    Log.d(TAG, "login:onWarning:" + code);
                }

            };
            // The "all" scope string is passed to the SDK as the requested permission scope.
            this.mTencent.login(mActivityRef.get(), "all", loginUiListener);
        }
    }

    @Override
    public void authorize(Activity activity, AuthListener<Map<String, String>> listener) {
        // Each authorize call replaces the previous listener, so an older pending login reports to
        // the newest listener.
        this.mActivityRef = new WeakReference<>(activity);
        this.mAuthListener = listener;
        login();
    }

    @Override
    public void share(Activity activity, ShareMedia shareObj, ShareListener listener) {
        mActivityRef = new WeakReference<>(activity);
        this.mShareListener = listener;

        //保存图片到本地
        deleteTempFile();
        // Each share uses a new timestamped file name after removing the previous one, so at most
        // one temp image from this handler is left on disk.
        mLastTempPath = getTempPath(activity);

        // If the image bytes do not decode, the saved file may be missing; both share paths check
        // that it exists before attaching it.
        Bitmap bmp = BitmapUtils.bytes2Bitmap(shareObj.getImage(), null);

        BitmapUtils.saveBitmapFile(bmp, mLastTempPath);

        // Platform identity decides the target: QZONE goes to Qzone, and every other platform type
        // goes to QQ.
        if (mConfig.getName() == PlatformType.QZONE) {
            shareQZone(shareObj);
        } else {
            shareQQ(shareObj);
        }

    }

    private void shareQQ(ShareMedia shareObj) {
        // The activity may have been collected between share and this call; that case is reported
        // as a cancel, not an error.
        if (mActivityRef == null || mActivityRef.get() == null) {
            if(mShareListener != null) {
                mShareListener.onCancel(mConfig.getName());
            }
            return;
        }

        Bundle params = new Bundle();
        // Share type 1 or 2 sends an image-only share, which carries no title, summary, audio or
        // link; any other type sends a default share with whichever text fields are non-empty.
        if(shareObj.getShareType() == 1
                || shareObj.getShareType() == 2) {
            //图片分享
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        } else {
            //普通分享
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            if (!TextUtils.isEmpty(shareObj.getTitle())) {
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareObj.getTitle());
            }
            if (!TextUtils.isEmpty(shareObj.getContent())) {
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareObj.getContent());
            }
            if (!TextUtils.isEmpty(shareObj.getAac())) {
                params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareObj.getAac());
            }
            if (!TextUtils.isEmpty(shareObj.getLink())) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareObj.getLink());
            }
        }
        // The local image is attached only if the save step produced a file, in both image and
        // default modes.
        if (new File(mLastTempPath).exists()) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mLastTempPath);
        }
        // Every share callback routes to the most recent mShareListener; warnings are logged only
        // and do not reach it.
        mTencent.shareToQQ(mActivityRef.get(), params, new IUiListener() {

            @Override
            public void onCancel() {
                Log.d(TAG, "shareToQQ:onCancel");
                if (mShareListener != null) {
                    mShareListener.onCancel(mConfig.getName());
                }
            }

            @Override
            public void onComplete(Object response) {
                Log.d(TAG, "shareToQQ:onComplete");
                if (mShareListener != null) {
                    mShareListener.onComplete(mConfig.getName());
                }
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(TAG, "shareToQQ:onError:" + uiError.toString());
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), uiError.toString());
                }
            }

            @Override
            public void onWarning(int code) {
                Log.d(TAG, "shareToQQ:onWarning:" + code);
            }
        });
    }

    private void shareQZone(ShareMedia shareObj) {
        if (mActivityRef == null || mActivityRef.get() == null) {
            if (mShareListener != null) {
                mShareListener.onCancel(mConfig.getName());
            }
            return;
        }

        Bundle params = new Bundle();
        // Qzone always uses the image-text type, and its text fields reuse the QQShare key
        // constants.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        if (!TextUtils.isEmpty(shareObj.getTitle())) {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareObj.getTitle());
        }
        if (!TextUtils.isEmpty(shareObj.getContent())) {
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareObj.getContent());
        }
        if (!TextUtils.isEmpty(shareObj.getAac())) {
            params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareObj.getAac());
        }
        if (!TextUtils.isEmpty(shareObj.getLink())) {
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareObj.getLink());
        }
        // The list is empty when no temp file exists, and it is put into the bundle in either
        // case.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (new File(mLastTempPath).exists()) {
            imageUrls.add(mLastTempPath);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrls);
        mTencent.shareToQzone(mActivityRef.get(), params, new IUiListener() {

            @Override
            public void onCancel() {
                Log.d(TAG, "shareToQzone:onCancel");
                if (mShareListener != null) {
                    mShareListener.onCancel(mConfig.getName());
                }
            }

            @Override
            public void onComplete(Object response) {
                Log.d(TAG, "shareToQzone:onComplete");
                if (mShareListener != null) {
                    mShareListener.onComplete(mConfig.getName());
                }
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(TAG, "shareToQzone:onError:" + uiError.toString());
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), uiError.toString());
                }
            }

            @Override
            public void onWarning(int code) {
                Log.d(TAG, "shareToQzone:onWarning:" + code);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only login results get the stored listener; other request codes go to the SDK with a
        // null listener, because the share listeners were already passed directly to shareToQQ and
        // shareToQzone.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginUiListener);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    /**
     * 初始化openid和token
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        // Any missing key or SDK exception is swallowed, leaving the token or openid unset;
        // getUserInfo is still called afterward.
        try {
            String token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
            String expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
            String openId = jsonObject.getString(Constants.PARAM_OPEN_ID);
            this.mTencent.setAccessToken(token, expires);
            this.mTencent.setOpenId(openId);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFile() {
        // Returns early when no share has run yet, because no path is stored.
        if (TextUtils.isEmpty(mLastTempPath)) {
            return;
        }
        File file = new File(mLastTempPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获得一个临时文件名
     */
    private String getTempPath(Activity activity) {
        // When getExternalCacheDir returns null, File treats the null parent as absent, so the
        // path becomes "/cache/social/qq/…" from the filesystem root.
        File cacheDir = new File(getExternalCacheDir(activity), "/cache/social/qq/img_tmp_" + System.currentTimeMillis() + ".png");
        // Creates missing parent folders so saveBitmapFile can write the file; a failure from
        // mkdirs is not checked here.
        if (cacheDir.getParentFile() != null) {
            if (!cacheDir.getParentFile().exists()) {
                cacheDir.getParentFile().mkdirs();
            }
        }
        return cacheDir.getAbsolutePath();
    }


    private static File getExternalCacheDir(Context context) {
        // An empty type name gives the root of the app's external files directory; null means
        // external storage is not available.
        File externalDir = context.getExternalFilesDir("");
        if (externalDir == null) {
            return null;
        }
        File cacheDir = new File(externalDir.getPath());
        // Returns null if the directory is missing and cannot be created, so callers fall back to
        // the null-parent path.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }

        return cacheDir;
    }
}
