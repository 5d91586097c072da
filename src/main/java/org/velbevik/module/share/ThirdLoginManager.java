package org.velbevik.module.share;

import android.app.Activity;

import com.belnoro.android.support.social.share.AuthInfo;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;
import com.belnoro.android.support.social.share.listener.AuthListener;

/**
 * The older login page's third-party sign-in, written from its caller: each getInfo signs in on
 * the platform through the program's SocialApi and hands the account's token, ids, nick name and
 * portrait to the listener; a cancelled or failed sign-in hands nothing.
 */
public class ThirdLoginManager {

    private static ThirdLoginManager sInstance;

    public interface OnGetUserInfoListener {
        void OnGetUserInfo(UserInfo userInfo);
    }

    /** The signed-in account as the platform tells it. */
    public static class UserInfo {
        private final AuthInfo mInfo;

        UserInfo(AuthInfo info) {
            mInfo = info;
        }

        public String getAccessToken() {
            return mInfo.getAccessToken();
        }

        public String getOpenId() {
            return mInfo.getOpenId();
        }

        public String getNickName() {
            return mInfo.getNickName();
        }

        public String getHeadImgUrl() {
            return mInfo.getHeadImgUrl();
        }

        public String getUnionId() {
            return mInfo.getUnionId();
        }
    }

    public static synchronized ThirdLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdLoginManager();
        }
        return sInstance;
    }

    public void getInfoWX(Activity activity, OnGetUserInfoListener listener) {
        getInfo(activity, PlatformType.WEIXIN, listener);
    }

    public void getInfoWB(Activity activity, OnGetUserInfoListener listener) {
        getInfo(activity, PlatformType.SINA_WB, listener);
    }

    public void getInfoQQ(Activity activity, OnGetUserInfoListener listener) {
        getInfo(activity, PlatformType.QQ, listener);
    }

    private void getInfo(Activity activity, PlatformType type, final OnGetUserInfoListener listener) {
        SocialApi.get().doOauthVerify(activity, type, new AuthListener<AuthInfo>() {
            @Override
            public void onComplete(PlatformType platform, AuthInfo info) {
                if (info != null && listener != null) {
                    listener.OnGetUserInfo(new UserInfo(info));
                }
            }

            @Override
            public void onError(PlatformType platform, String errInfo) {
            }

            @Override
            public void onCancel(PlatformType platform) {
            }
        });
    }
}
