/*
 * Gives callers one method per user-account request (login, registration, profile, verification
 * codes, forbidden words, teenager mode, VIP trial and others). Each method hands its parameters
 * and an AjCallback to the service object that the constructor fetches from AjRetrofit. Most
 * methods keep the returned Call in a field of its own and pass the previous value to cancel
 * first, so a repeated request replaces only its own earlier request. login and register keep a
 * Subscription instead, which also serves as an in-flight flag that their wrapping callbacks
 * clear. cancelAll passes every stored handle to cancel, while logAudioListen, logAudioStatus,
 * changeUserDetail and putUserPushStat store nothing and are not reached by it.
 */
package com.belnoro.android.base.user;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserTag;
import com.belnoro.android.base.bean.UserTeenagerState;
import com.belnoro.android.base.bean.UserVipInfo;
import com.belnoro.android.base.bean.WmLoginUser;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import rx.Subscription;

/**
 * The type argument gives mService its type; every request below goes through that object rather
 * than through the Retrofit interface directly.
 */
public class UserModel extends BaseModel<UserServiceImpl> {
    /**
     * Each request kind has its own handle, so cancelling a repeated request never touches a
     * different request that is still running; a handle is overwritten on each new call and is
     * never set back to null.
     */
    private Call clockCall, changeUserInfoCall,getLoginConfigCall,getUserTeenagerCall,setTeenagerPassWordCall,verifyTeenagerPwdCall,setTeenagerCall,changeUserMobileCall,sendVerifyCall,sendVerifyCallNew,unBindMobileCall,callListenTimeRewardStatus,getForbiddenWordListCall,forbiddenWordCall,getForbiddenWordPermissionCall,getBrandIdCall,getUserAgeConfigCall,getUserCategoryCall,updateUserCategoryCall,checkVipPermissionCall,openVipPermissionCall,wmBindUser,wmLogOutCall,wmLoginCall;
    /**
     * Non-null means a login or registration is still in flight; the wrapping callbacks reset
     * these to null on both success and error.
     */
    private Subscription mSubscriptionLogin, mSubscriptionRegister;
    /**
     * Typed separately from the raw Calls above, but used the same way: replaced on each
     * getUserDetail and cancelled by cancelAll.
     */
    private Call<Result<UserInfo>> mCallGetUserInfo;

    public UserModel() {
        // The service is fetched once per model, so all requests from one UserModel share the same
        // service instance.
        mService = AjRetrofit.getInstance().getServiceImpl(UserServiceImpl.class);
    }

    public void checkVipPermission(AjCallback<UserVipInfo> callback) {
        // The stored handle is passed to cancel before reassignment, so only the newest check
        // request is tracked.
        cancel(checkVipPermissionCall);
        checkVipPermissionCall = mService.checkVipPermission(callback);
    }

    public void openVipPermission(AjCallback<String> callback) {
        cancel(openVipPermissionCall);
        // The model name openVipPermission maps to the service method openVipTryPermission.
        openVipPermissionCall = mService.openVipTryPermission(callback);
    }

    public void login(Map<String, Object> params, final AjCallback<User> callback) {
        // A second login while one is pending is dropped silently: it returns without calling the
        // caller's callback.
        if (mSubscriptionLogin != null) {
            return;
        }
        // The caller's callback is wrapped so the in-flight flag is cleared before the result is
        // forwarded; without that reset every later login would hit the early return above.
        mSubscriptionLogin = mService.rxLogin(params, new AjCallback<User>() {

            @Override
            public void onResponse(Result<User> response) {
                super.onResponse(response);
                // The flag is cleared before the caller runs, so a caller may start a new login
                // from inside its own callback.
                mSubscriptionLogin = null;
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // The flag is also cleared on error, otherwise a failed login would block all
                // later attempts.
                mSubscriptionLogin = null;
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public void register(HashMap<String,Object> map, final AjCallback<User> onResp) {
        // Same single-flight rule as login: a register call made while one is pending is ignored
        // and its callback is never invoked.
        if (mSubscriptionRegister != null) {
            return;
        }
        // Unlike the login wrapper, these overrides do not call the super methods; they only reset
        // the flag and forward the result.
        mSubscriptionRegister = mService.rxRegister(map, new AjCallback<User>() {

            @Override
            public void onResponse(Result<User> response) {
                mSubscriptionRegister = null;
                if (onResp != null) {
                    onResp.onResponse(response);
                }
            }

            @Override
            public void onError(String code, String msg) {
                mSubscriptionRegister = null;
                if (onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //上传音频播放数据
    public void logAudioListen(long albumId, long audioId , AjCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        UserCenter userCenter = UserCenter.getInstance();
        // login_status is sent as 1 when the user is logged in at call time and 0 otherwise, read
        // fresh on each call rather than cached.
        int login = userCenter.isLogin() ? 1 : 0;
        map.put("album_id", albumId);
        map.put("audio_id", audioId);
        map.put("login_status", login);
        // The returned handle is not stored, so a listen log can be neither replaced nor cancelled
        // by cancelAll.
        mService.logAudioListen(map, callback);
    }

    public void logAudioStatus(Map<String, Object> params) {
        // No callback is passed and no handle is kept, so the caller learns nothing about the
        // outcome.
        mService.logAudioStatus(params, null);
    }

    //用户详情
    public void getUserDetail(long userId, AjCallback<UserInfo> callback) {
        // A detail request already in progress is cancelled first, so only the latest user's
        // details reach a callback.
        cancel(mCallGetUserInfo);
        Map<String, Object> params = new HashMap<>();
        // A userId of zero or less leaves the map empty; for example getUserDetail(0, cb) sends no
        // "u" parameter, while getUserDetail(42, cb) sends u=42.
        if (userId > 0) {
            params.put("u", userId);
        }
        mCallGetUserInfo = mService.getUserDetail(params, callback);
    }

    //获取闹钟设置
    public void getUserClockSetting(final AjCallback<ArrayList<Program>> callback) {
        cancel(clockCall);
        clockCall = mService.getUserClockSetting(callback);
    }

    //修改用户信息
    public void changeUserDetail(Map<String, Object> params) {
        // This form request posts params with no callback and no stored handle; changeUserInfo
        // below is the tracked variant that reports back.
        mService.changeUserDetail(params, null);
    }

    //修改用户推送状态
    public void putUserPushStat(String stat) {
        HashMap<String, Object> map = new HashMap<>();
        // "d" is always filled from AppManager's UUID, whether or not the push service is
        // available.
        map.put("d", AppManager.getInstance().getUUID());
        // deviceToken is added only when the cloud push service object is non-null; when it is
        // null the request is still sent with just "d" and "stat".
        if (PushServiceFactory.getCloudPushService() != null) {
            map.put("deviceToken", StringUtils.getStringData(PushServiceFactory.getCloudPushService().getDeviceId()));
        }
        map.put("stat", stat);
        mService.putUserPushStat(map, null);
    }

    //修改用户信息
    public void changeUserInfo(HashMap<String,Object> map ,AjCallback callback){
        cancel(changeUserInfoCall);
        // Takes a raw AjCallback, matching the untyped Result that the service's changeUserInfo
        // endpoint declares.
        changeUserInfoCall=mService.changeUserInfo(map,callback);
    }

    public void unBindMobile(HashMap<String,Object> map ,AjCallback<String> callback){
        cancel(unBindMobileCall);
        unBindMobileCall=mService.unBindMobile(map,callback);
    }

    //听力奖励状态
    public void listenTimeRewardStatus(AjCallback<ListenTimeRecord> callback){
        cancel(callListenTimeRewardStatus);
        callListenTimeRewardStatus=mService.listenTimeRewardStatus(callback);
    }

    //更换手机号
    public void changeUserMoble(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(changeUserMobileCall);
        // The model method is spelled changeUserMoble while the service method is
        // changeUserMobile; callers must use the model's spelling.
        changeUserMobileCall=mService.changeUserMobile(params,callback);
    }

    public void sendVerifyCode(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(sendVerifyCall);
        // sendVerifyCode and sendVerifyCodeNew keep separate handles, so one never cancels the
        // other.
        sendVerifyCall=mService.sendVerifyCode(params,callback);
    }

    public void sendVerifyCodeNew(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(sendVerifyCallNew);
        sendVerifyCallNew=mService.sendVerifyCodeNew(params,callback);
    }

    //获取违禁词列表
    public void getForbiddenWordList(HashMap<String,Object> params,AjCallback<ArrayList<ForbiddenWordBean>> callback){
        cancel(getForbiddenWordListCall);
        getForbiddenWordListCall=mService.getForbiddenWordList(params,callback);
    }

    public void forbiddenWord(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(forbiddenWordCall);
        forbiddenWordCall = mService.forbiddenWord(params,callback);
    }
    public void getForbiddenWordPermission(HashMap<String,Object> params,AjCallback<String> callback){
        // When no user is logged in, the method returns before cancel and before the request, so
        // the callback is never invoked and any earlier permission request is left running.
        if(!UserCenter.getInstance().isLogin())
            return;
        cancel(getForbiddenWordPermissionCall);
        getForbiddenWordPermissionCall = mService.getForbiddenWordPermission(params,callback);
    }

    //取得品牌id
    public void getBrandId(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(getBrandIdCall);
        getBrandIdCall=mService.getBrandId(params,callback);
    }
    //获取用户兴趣选择列表的年龄分组
    public void getUserAgeConfig(HashMap<String,Object> params,AjCallback<ArrayList<String>> callback){
        cancel(getUserAgeConfigCall);
        getUserAgeConfigCall = mService.getUserAgeConfig(params,callback);
    }
    public void getUserCategory(HashMap<String,Object> params,AjCallback<ArrayList<UserTag>> callback){
        cancel(getUserCategoryCall);
        getUserCategoryCall = mService.getUserCategory(params,callback);
    }
    public void updateUserCategory(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(updateUserCategoryCall);
        updateUserCategoryCall = mService.updateUserCategory(params,callback);
    }
    /**
     * The teenager-mode requests (get, set, set password, verify password) each cancel only their
     * own previous call.
     */
    public void getTeenager(HashMap<String,Object> params,AjCallback<UserTeenagerState> callback){
        cancel(getUserTeenagerCall);
        getUserTeenagerCall = mService.getTeenager(params,callback);
    }
    /**
     * Takes no parameters; the callback receives a String-to-String map as declared by the
     * service.
     */
    public void getLoginConfig(AjCallback<HashMap<String,String>> callback){
        cancel(getLoginConfigCall);
        getLoginConfigCall = mService.getLoginConfig(callback);
    }
    public void setTeenager(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(setTeenagerCall);
        setTeenagerCall = mService.setTeenager(params,callback);
    }
    public void setTeenagerPwd(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(setTeenagerPassWordCall);
        setTeenagerPassWordCall = mService.setTeenagerPwd(params,callback);
    }
    public void verifyTeenagerPwd(HashMap<String,Object> params,AjCallback<String> callback){
        cancel(verifyTeenagerPwdCall);
        verifyTeenagerPwdCall = mService.verifyTeenagerPwd(params,callback);
    }
    //微盟相关接口
    public void weimobBindUser(HashMap<String,String > params,AjCallback<String> callback){
        cancel(wmBindUser);
        wmBindUser = mService.weimobBindUser(params,callback);
    }
    public void weimobLogin(HashMap<String,Object > params,AjCallback<WmLoginUser> callback){
        cancel(wmLoginCall);
        wmLoginCall = mService.weimobLogin(params,callback);
    }
    public void weimobLogout(HashMap<String,Object > params,AjCallback<String> callback){
        cancel(wmLogOutCall);
        wmLogOutCall = mService.weimobLogout(params,callback);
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

        cancel(getUserAgeConfigCall);
        cancel(getUserCategoryCall);
        cancel(updateUserCategoryCall);
        cancel(setTeenagerCall);
        cancel(setTeenagerPassWordCall);
        cancel(verifyTeenagerPwdCall);
        cancel(getUserTeenagerCall);
        cancel(getLoginConfigCall);
        cancel(checkVipPermissionCall);
        cancel(openVipPermissionCall);

        cancel(wmBindUser);
        cancel(wmLogOutCall);
        cancel(wmLoginCall);

    }
}
