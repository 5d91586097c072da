/*
 * Sends account requests through the AccountServiceImpl taken from AjRetrofit. Some methods go
 * through the base class's call helper, passing the service method's name as a string. The others
 * call mService directly and keep the returned Call in one field per operation. Before storing a
 * new Call, they pass the previous one to cancel. cancelAll passes each of those fields to cancel
 * after the base class's own cancelAll. changeUserDetail(LocationBean) also updates the cached
 * user and the selected location and posts an event. buildParam builds request maps from
 * third-party login data.
 */
package org.velbevik.user.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.social.share.AuthInfo;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.user.model.bean.UserMerge;
import org.velbevik.user.model.bean.UserTags;
import org.velbevik.user.model.service.AccountServiceImpl;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AccountModel extends BaseModel<AccountServiceImpl> {

    /**
     * Holds the latest Call per operation. Each is replaced on the next request of its kind and
     * passed to cancel in cancelAll.
     */
    private Call checkUserMobileCall;
    private Call getUserChangeDetailCall;
    private Call fillUserDetailCall;

    private Call checkUserUnionCall;

    private Call bindUserUnionCall;
    private Call unbindUserUnionCall;
    private Call mergeUserUnionCall;
    private Call checkIfSuccessCall;

    private Call changeUserDetail;
    private Call callGetMessageStatus;

    /**
     * The service comes from the shared AjRetrofit instance and is stored in the base class's
     * mService, which the direct methods below use.
     */
    public AccountModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(AccountServiceImpl.class);
    }

    public void getPersonalTag(AjCallback<UserTags> response) {
        // Goes through the base class's call helper by name. None of this class's fields holds the
        // request, so cancelAll here covers it only through super.cancelAll.
        call("getPersonalTag", response);
    }


    public void verifyUserMobile(Map<String, Object> params, AjCallback<Object> response) {
        call("verifyUserMobile", response, params);
    }


    public void voiceVerifyCode(Map<String, Object> params, AjCallback<Object> response) {
        call("voiceVerifyCode", response, params);
    }


    public void userVerifyCode(Map<String, Object> params, AjCallback<Object> response) {
        call("userVerifyCode", response, params);
    }


    public void sendVerifyCode(Map<String, Object> params, AjCallback<Object> response) {
        call("sendVerifyCode", response, params);
    }

    public void changePassword(Map<String, Object> params, AjCallback response) {
        call("changePassword", response, params);
    }

    public void resetPassword(Map<String, Object> params, AjCallback response) {
        call("resetPassword", response, params);
    }

    /**
     *更新用户城市
     * @param locationBean
     */
    public void changeUserDetail(LocationBean locationBean) {
        // Passes a null callback. The two-argument overload swaps in an empty AjCallback whenever
        // it sends a request.
        changeUserDetail(locationBean, null);
    }

    public void changeUserDetail(LocationBean locationBean, AjCallback<String> callback) {
        // A null location does nothing at all: no request, no local update and no event.
        if (locationBean == null) return;
        // Logged-out users skip the request and the cached-user update, but the location is still
        // stored and the event is still posted below.
        if (UserCenter.getInstance().isLogin()) {
            HashMap<String, Object> params = new HashMap<>();
            // t is always "lp". The province always goes under lp.
            params.put("t", "lp");
            params.put("lp", locationBean.getProvince());
            // getProvince must not be null here. The city is left out when it matches the province
            // ignoring case: province "Beijing" with city "beijing" sends only lp.
            if (!locationBean.getProvince().equalsIgnoreCase(locationBean.getCity())) {
                params.put("lc", locationBean.getCity());
            }

            // The cached user is updated before the server answers, and liveCity is set even when
            // lc was left out of the request.
            if (UserCenter.getInstance().realUser() != null) {
                UserCenter.getInstance().realUser().liveProvince = locationBean.getProvince();
                UserCenter.getInstance().realUser().liveCity = locationBean.getCity();
            }
            // The service always gets a non-null callback, even when the caller gave none.
            changeUserDetail(params, callback == null ? new AjCallback<String>() {
            } : callback);

        }

        LocationInfoManager.getInstance().setSelectLocation(locationBean);
        // The event is posted for every non-null location, whether or not the user is logged in.
        EventBus.getDefault().post(new MyEventBean(18));
    }

    public void changeUserDetail(Map<String, Object> params, AjCallback<String> callback) {
        // A pending detail update, from either overload, is passed to cancel before the new one
        // starts.
        cancel(changeUserDetail);
        changeUserDetail = mService.changeUserDetail(params, callback);
    }

    /**
     *检查手机号
     */
    public void checkUserMobile(Map<String, Object> params, AjCallback<String> callback) {
        cancel(checkUserMobileCall);
        checkUserMobileCall = mService.checkUserMobile(params, callback);
    }


    /**
     *获取完善用户信息
     * @param callback
     */
    public void getUserChangeDetail(AjCallback<User> callback) {

        cancel(getUserChangeDetailCall);
        getUserChangeDetailCall = mService.getUserChangeDetail(callback);
    }

    /**
     *设置完善用户信息
     * @param params
     * @param callback
     */
    public void fillUserDetail(Map<String, Object> params, AjCallback callback) {
        cancel(fillUserDetailCall);
        fillUserDetailCall = mService.fillUserDetail(params, callback);
    }

    // --------------------------------分割线 Merge 相关-----------------------------------------------
    public void checkUserUnion(Map<String, Object> params, AjCallback<UserMerge> callback) {
        cancel(checkUserUnionCall);
        checkUserUnionCall = mService.checkUserUnion(params, callback);
    }

    /**
     *账号绑定其它账号
     * @param params
     * @param callback
     */
    public void bindUserUnion(Map<String, Object> params, AjCallback callback) {
        cancel(bindUserUnionCall);
        bindUserUnionCall = mService.bindUserUnion(params, callback);
    }

    /**
     * Takes only a channel string, not a parameter map.
     */
    public void unbindUserUnion(String channel, AjCallback callback) {
        cancel(unbindUserUnionCall);
        unbindUserUnionCall = mService.unbindUserUnion(channel, callback);
    }

    public void mergeUserUnion(Map<String, Object> params, AjCallback<String> callback) {
        cancel(mergeUserUnionCall);
        mergeUserUnionCall = mService.mergeUserUnion(params, callback);
    }

    public void checkUnionStatus(String unionId, AjCallback<String> callback) {
        // Has its own field, apart from the bind, unbind and merge calls, so checking union status
        // does not cancel a pending bind, unbind or merge.
        cancel(checkIfSuccessCall);
        checkIfSuccessCall = mService.checkUnionStatus(unionId, callback);
    }


    // --------------------------------分割线 公用方法 相关-----------------------------------------------
    public HashMap<String, Object> buildParam(String channel, AuthInfo authInfo) {
        // Each key is added only for a non-empty value, so a null or empty channel with a null
        // authInfo gives an empty map. The keys are c for the channel, o for the open id, token
        // for the access token, uid for the union id, u for the nickname and img for the head
        // image URL.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(channel)) {
            params.put("c", channel);
        }
        if (authInfo != null) {

            if (!TextUtils.isEmpty(authInfo.getOpenId())) {
                params.put("o", authInfo.getOpenId());
            }

            if (!TextUtils.isEmpty(authInfo.getAccessToken())) {
                params.put("token", authInfo.getAccessToken());
            }

            if (!TextUtils.isEmpty(authInfo.getUnionId())) {
                params.put("uid", authInfo.getUnionId());
            }

            if (!TextUtils.isEmpty(authInfo.getNickName())) {
                params.put("u", authInfo.getNickName());
            }

            if (!TextUtils.isEmpty(authInfo.getHeadImgUrl())) {
                params.put("img", authInfo.getHeadImgUrl());
            }
        }
        return params;
    }

    // --------------------------------分割线 首页邮件、赞 相关-----------------------------------------------

    public void getMessageStatus(AjCallback<String> response){
        // A new status request first passes the one still stored to cancel.
        cancel(callGetMessageStatus);
        callGetMessageStatus = mService.getMessageStatus(response);
    }

    @Override
    public void cancelAll() {
        // super.cancelAll runs first, then every field this class tracks is passed to cancel. A
        // field whose operation never ran is still null here.
        super.cancelAll();
        cancel(checkUserMobileCall);
        cancel(getUserChangeDetailCall);
        cancel(fillUserDetailCall);
        cancel(checkUserUnionCall);
        cancel(bindUserUnionCall);
        cancel(unbindUserUnionCall);
        cancel(mergeUserUnionCall);
        cancel(checkIfSuccessCall);
        cancel(changeUserDetail);
        cancel(callGetMessageStatus);
    }
}
