/*
 * Sends user-related requests through UserServiceImpl and keeps each one in flight in its own
 * field so it can be cancelled. Most methods cancel the previous request of the same kind before
 * starting a new one, so only the latest answer arrives. Login and register do the reverse: while
 * one is pending a new call is dropped, and the field is cleared when the answer comes. cancelAll
 * stops every tracked request; the audio logs and getUserTags are not tracked.
 */
package com.belnoro.android.base.manager;

import android.content.Context;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.utils.UUIDs;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import rx.Subscription;

public class UserModel extends BaseModel<UserServiceImpl> {


    private Subscription mSubscriptionLogin;
    private Subscription mSubscriptionRegister;
    private Call mCallGetUserInfo;
    private Call clockCall;
    private Call changeUserInfoCall;
    private Call changeUserMobileCall;
    private Call unBindMobileCall;
    private Call sendVerifyCall;
    private Call forbiddenWordCall;
    private Call getForbiddenWordListCall;
    private Call getForbiddenWordPermissionCall;
    private Call getBrandIdCall;
    private Call callListenTimeRewardStatus;
    private Call sendVerifyCallNew;

    public UserModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(UserServiceImpl.class);
    }


    /**
     * A login started while another is pending is dropped at once and its callback never runs;
     * both outcomes reset the field so the next login can go.
     */
    public void login(final Map<String, Object> params, final AjCallback<User> callback) {
        if (mSubscriptionLogin != null)
            return;
        mSubscriptionLogin = mService.rxLogin(
                params,
                new AjCallback<User>() {
                    @Override
                    public void onResponse(Result<User> result) {
                        super.onResponse(result);
                        mSubscriptionLogin = null;
                        if (callback != null)
                            callback.onResponse(result);
                    }

                    @Override
                    public void onError(String errno, String error) {
                        super.onError(errno, error);
                        mSubscriptionLogin = null;
                        if (callback != null)
                            callback.onError(errno, error);
                    }
                }
        );

    }

    /***************************************************注册*************************************************/

    public void register(HashMap<String, Object> params, final AjCallback<User> onResp) {
        // Same guard as login, but these overrides do not call super before clearing the field and
        // forwarding.
        if (mSubscriptionRegister != null)
            return;
        mSubscriptionRegister = mService.rxRegister(params, new AjCallback<User>() {
            @Override
            public void onResponse(Result<User> result) {
                mSubscriptionRegister = null;
                if (onResp != null) {
                    onResp.onResponse(result);
                }
            }

            @Override
            public void onError(String errno, String error) {
                mSubscriptionRegister = null;
                if (onResp != null)
                    onResp.onError(errno, error);
            }
        });
    }

    public void logAudioListen(long albumId, long audioId, AjCallback callback) {
        HashMap<String, Object> args = new HashMap<>();
        // login_status is 1 when UserCenter reports a login, else 0.
        int loginStatus = UserCenter.getInstance().isLogin() ? 1 : 0;
        args.put("album_id", albumId);
        args.put("audio_id", audioId);
        args.put("login_status", loginStatus);
        mService.logAudioListen(args, callback);
    }

    public void logAudioStatus(Map<String, Object> args) {
        // No callback and no stored call, so the answer is ignored and cancelAll cannot stop it.
        mService.logAudioStatus(args, null);
    }

    public void getUserDetail(long uid, AjCallback<UserInfo> callback) {
        cancel(mCallGetUserInfo);
        Map<String, Object> args = new HashMap<>();
        // A uid of 0 or less sends no "u" parameter at all.
        if (uid > 0)
            args.put("u", uid);
        mCallGetUserInfo = mService.getUserDetail(args, callback);
    }

    public void getUserClockSetting(AjCallback<ArrayList<Program>> callback) {
        cancel(clockCall);
        clockCall = mService.getUserClockSetting(callback);
    }

    public void getUserTags(Context context) {
        HashMap<String, Object> args = new HashMap<>();
        // The device UUID comes from the application context; the push device id is added only
        // when the push service is available.
        args.put("d", UUIDs.getUUID(context.getApplicationContext()));
        if (PushServiceFactory.getCloudPushService() != null) {
            args.put("deviceToken", PushServiceFactory.getCloudPushService().getDeviceId());
        }

        mService.getUserTags(args, null);
    }

    public void changeUserInfo(HashMap<String, Object> args, AjCallback callback) {
        cancel(changeUserInfoCall);
        changeUserInfoCall = mService.changeUserInfo(args, callback);
    }

    public void unBindMobile(HashMap<String, Object> params, AjCallback<String> callback) {
        cancel(unBindMobileCall);
        unBindMobileCall = mService.unBindMobile(params, callback);
    }

    public void listenTimeRewardStatus(AjCallback<ListenTimeRecord> callback) {
        cancel(callListenTimeRewardStatus);
        callListenTimeRewardStatus = mService.listenTimeRewardStatus(callback);
    }

    public void changeUserMoble(HashMap<String, Object> map, AjCallback<String> callback) {
        cancel(changeUserMobileCall);
        changeUserMobileCall = mService.changeUserMobile(map, callback);
    }

    public void sendVerifyCode(HashMap<String, Object> map, AjCallback<String> callback) {
        cancel(sendVerifyCall);
        sendVerifyCall = mService.sendVerifyCode(map, callback);
    }

    public void sendVerifyCodeNew(HashMap<String, Object> map, AjCallback<String> callback) {
        cancel(sendVerifyCallNew);
        sendVerifyCallNew = mService.sendVerifyCodeNew(map, callback);
    }

    public void getForbiddenWordList(HashMap<String, Object> map, AjCallback<ArrayList<ForbiddenWordBean>> callback) {
        cancel(getForbiddenWordListCall);
        getForbiddenWordListCall = mService.getForbiddenWordList(map, callback);
    }

    public void forbiddenWord(HashMap<String, Object> map, AjCallback<String> callback) {
        cancel(forbiddenWordCall);
        forbiddenWordCall = mService.forbiddenWord(map, callback);
    }

    public void getForbiddenWordPermission(HashMap<String, Object> map, AjCallback<String> callback) {
        // Skipped when not logged in, and the callback is then never called.
        if (!UserCenter.getInstance().isLogin())
            return;
        cancel(getForbiddenWordPermissionCall);
        getForbiddenWordPermissionCall = mService.getForbiddenWordPermission(map, callback);
    }

    public void getBrandId(HashMap<String, Object> map, AjCallback<String> callback) {
        cancel(getBrandIdCall);
        getBrandIdCall = mService.getBrandId(map, callback);
    }

    @Override
    public void cancelAll() {
        cancel(mCallGetUserInfo);
        cancel(clockCall);
        cancel(changeUserInfoCall);
        cancel(callListenTimeRewardStatus);
        cancel(sendVerifyCall);
        cancel(changeUserMobileCall);
        cancel(forbiddenWordCall);
        cancel(getForbiddenWordListCall);
        cancel(getForbiddenWordPermissionCall);
        cancel(getBrandIdCall);
        cancel(mSubscriptionLogin);
        cancel(mSubscriptionRegister);
        cancel(sendVerifyCallNew);
        cancel(unBindMobileCall);
    }

}
