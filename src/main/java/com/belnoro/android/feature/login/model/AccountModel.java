/*
 * Issues account requests through an AccountServiceImpl obtained from AjRetrofit. Simple endpoints
 * go through the inherited call with an AccountService name constant. The others call mService
 * directly and keep the returned Call in a per-request field, cancelling the previous Call of that
 * kind first so a repeated request replaces the older one. changeUserDetail with a LocationBean
 * also updates the locally stored user and the selected location, and cancelAll cancels every
 * field-held Call.
 */
package com.belnoro.android.feature.login.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserMerge;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.login.bean.UserTags;
import com.belnoro.android.feature.login.service.AccountService;
import com.belnoro.android.feature.login.service.AccountServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.social.share.AuthInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AccountModel extends BaseModel<AccountServiceImpl>{

    private Call checkUserMobileCall;
    private Call getUserChangeDetailCall;
    private Call fillUserDetailCall;

    private Call checkUserUnionCall;
    private Call bindUserUnionCall;
    private Call unbindUserUnionCall;
    private Call mergeUserUnionCall;
    private Call mergePhoneUserCall;

    /**
     * Holds the request started by checkUnionStatus, not one named after this field.
     */
    private Call checkIfSuccessCall;
    // 记录修改地区
    private Call changeUserDetail;

    private Call callGetMessageStatus;

    public AccountModel(){
        // Sets the inherited mService that every direct request below goes through.
        mService = AjRetrofit.getInstance().getServiceImpl(AccountServiceImpl.class);
    }

    public void getPersonalTag(AjCallback<UserTags> callback){
        call(AccountService.GET_PERSONAL_TAG, callback);
    }

    public void verifyUserMobile(Map<String, Object> map, AjCallback<Object> callback){
        call(AccountService.VERIFY_USER_MOBILE, callback, map);
    }

    public void voiceVerifyCode(Map<String, Object> map, AjCallback<Object> callback){
        call(AccountService.VOICE_VERIFY_CODE, callback, map);
    }

    public void userVerifyCode(Map<String, Object> map, AjCallback<Object> callback) {
        call(AccountService.USER_VERIFY_CODE, callback, map);
    }

    public void sendVerifyCode(Map<String, Object> map, AjCallback<Object> callback){
        call(AccountService.SEND_VERIFY_CODE, callback, map);
    }

    public void changePassword(Map<String, Object> map, AjCallback callback){
        call(AccountService.CHANGE_PASSWORD, callback, map);
    }

    public void resetPassword(Map<String, Object> map, AjCallback callback){
        call(AccountService.RESET_PASSWORD, callback, map);
    }

    /**
     * 修改地区
     *
     * @param locationBean
     */
    public void changeUserDetail(LocationBean locationBean) {
        // Passes a null callback, which the two-argument overload replaces with an empty one.
        changeUserDetail(locationBean, null);
    }

    public void changeUserDetail(LocationBean locationBean, AjCallback<String> callback) {
        // A null bean returns at once, so neither the server, the stored user nor the selected
        // location is touched.
        if (locationBean == null) {
            return;
        }
        if (UserCenter.getInstance().isLogin()) {
            // 传递省份、城市
            HashMap<String, Object> params = new HashMap<>();
            params.put("t", "lp"); // 改变地区
            params.put("lp", locationBean.getProvince());
            // lc is sent only when the city differs from the province ignoring case; e.g. province
            // and city both equal to the same name send just t and lp. getProvince must be
            // non-null here or equalsIgnoreCase throws.
            if (!locationBean.getProvince().equalsIgnoreCase(locationBean.getCity())) {
                params.put("lc", locationBean.getCity());
            }

            // 保存地区详情
            User user = UserCenter.getInstance().getUser();
            // The local user is changed and saved before the request is sent, so it keeps the new
            // area even if the request later fails.
            user.liveProvince = locationBean.getProvince();
            user.liveCity = locationBean.getCity();
            UserCenter.getInstance().save();
            if (callback == null) {
                // An empty AjCallback is used when none was given, so the service always receives
                // a non-null callback.
                callback = new AjCallback<String>() {

                };
            }
            changeUserDetail(params, callback);
        }

        // Runs whether or not the user is logged in, so the selected location is set and a
        // MyEventBean built with 18 is posted even without a login.
        LocationInfoManager.getInstance().setSelectLocation(locationBean);
        EventBus.getDefault().post(new MyEventBean(18));
    }

    public void changeUserDetail(Map<String, Object> map, AjCallback<String> callback) {
        // The field shares its name with these methods; cancelling it drops any earlier area
        // change still in flight.
        cancel(changeUserDetail);
        changeUserDetail = mService.changeUserDetail(map, callback);
    }

    public void checkUserMobile(Map<String, Object> map, AjCallback<String> callback){
        cancel(checkUserMobileCall);
        checkUserMobileCall = mService.checkUserMobile(map, callback);
    }

    public void getUserChangeDetail(AjCallback<User> callback){
        cancel(getUserChangeDetailCall);
        getUserChangeDetailCall = mService.getUserChangeDetail(callback);
    }

    public void fillUserDetail(Map<String, Object> map, AjCallback callback){
        cancel(fillUserDetailCall);
        fillUserDetailCall = mService.fillUserDetail(map, callback);
    }

    public void checkUserUnion(Map<String, Object> map, AjCallback<UserMerge> callback){
        cancel(checkUserUnionCall);
        checkUserUnionCall = mService.checkUserUnion(map, callback);
    }

    public void bindUserUnion(Map<String, Object> map, AjCallback callback){
        cancel(bindUserUnionCall);
        bindUserUnionCall = mService.bindUserUnion(map, callback);
    }

    public void unbindUserUnion(String code, AjCallback callback){
        cancel(unbindUserUnionCall);
        unbindUserUnionCall = mService.unbindUserUnion(code, callback);
    }

    public void mergeUserUnion(Map<String, Object> map, AjCallback<String> callback){
        cancel(mergeUserUnionCall);
        mergeUserUnionCall = mService.mergeUserUnion(map, callback);
    }

    public void mergePhoneUser(Map<String, Object> map, String t, AjCallback<String> callback){
        cancel(mergePhoneUserCall);
        // t is handed on as the host the merge request is built against.
        mergePhoneUserCall = mService.mergePhoneUser(map,t, callback);
    }

    public void checkUnionStatus(String uuid, AjCallback<String> callback){
        cancel(checkIfSuccessCall);
        checkIfSuccessCall = mService.checkUnionStatus(uuid, callback);
    }

    /**
     * 构造携带code和AuthInfo的参数
     */
    public HashMap<String, Object> buildParam(String code, AuthInfo user){
        // Only non-empty values become entries, so an empty code with a null user yields an empty
        // map; keys c, o, token, uid, u and img take the code, open id, access token, union id,
        // nickname and head image URL.
        HashMap<String, Object> param = new HashMap<String, Object>();
        if(!TextUtils.isEmpty(code)){
            param.put("c", code);
        }
        if(user != null){
            if(!TextUtils.isEmpty(user.getOpenId())){
                param.put("o", user.getOpenId());
            }
            if(!TextUtils.isEmpty(user.getAccessToken())){
                param.put("token", user.getAccessToken());
            }
            if(!TextUtils.isEmpty(user.getUnionId())){
                param.put("uid", user.getUnionId());
            }
            if(!TextUtils.isEmpty(user.getNickName())){
                param.put("u", user.getNickName());
            }
            if(!TextUtils.isEmpty(user.getHeadImgUrl())){
                param.put("img", user.getHeadImgUrl());
            }
        }
        return param;
    }

    public void getMessageStatus(AjCallback<String> callback) {
        cancel(callGetMessageStatus);
        callGetMessageStatus = mService.getMessageStatus(callback);
    }

    /**
     * mergePhoneUserCall is cancelled here as well; no in-flight merge keeps running after cancelAll.
     */
    @Override
    public void cancelAll() {
        // The inherited cancelAll runs first, then each of the eleven Call fields declared in this
        // class.
        super.cancelAll();
        cancel(checkUserMobileCall);
        cancel(getUserChangeDetailCall);
        cancel(fillUserDetailCall);
        cancel(checkUserUnionCall);
        cancel(bindUserUnionCall);
        cancel(unbindUserUnionCall);
        cancel(mergeUserUnionCall);
        cancel(mergePhoneUserCall);
        cancel(checkIfSuccessCall);
        cancel(changeUserDetail);
        cancel(callGetMessageStatus);
    }

}
