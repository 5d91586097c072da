/*
 * Runs each account request asynchronously and hands back its Call so AccountModel can cancel it.
 * Every method builds the AccountService proxy for the default domain, invokes one endpoint, and
 * enqueues it with a BaseCallback wrapping the caller's AjCallback. Any exception while building
 * or enqueuing goes to callLocalError instead of propagating. The method then returns null if the
 * failure came before the Call existed, or the Call itself if enqueue threw. mergePhoneUser alone
 * builds its proxy through NetUtil with a caller-chosen host.
 */
package com.belnoro.android.feature.login.service;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserMerge;
import com.belnoro.android.base.extension.NetUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;

public class AccountServiceImpl extends BaseServiceImpl{
    public AccountServiceImpl(){
        // Registers the domain and interface with the base class; the methods below still name the
        // same domain explicitly when building the proxy.
        setDefaultDomain("api.radio.example");
        setDefaultClass(AccountService.class);
    }

    /**
     * 检测手机号是否被注册
     */
    public Call<Result<String>> checkUserMobile(Map<String, Object> params, AjCallback<String> callback){
        // Starts null so a failure inside create or the endpoint call returns null to the caller.
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .checkUserMobile(params);
            // enqueue is asynchronous, so this method returns before any response arrives.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // Exceptions are routed to the callback rather than thrown, so callers only need to
            // handle the callback.
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取用户是否需要补充资料的标记
     */
    @SuppressWarnings("unchecked")
    public Call getUserChangeDetail(AjCallback<User> callback){
        // The raw Call return type lets AccountModel keep it in an untyped field.
        Call<Result<User>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .getUserChangeDetail();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 第三方登录后点击注册时，调用
     */
    @SuppressWarnings("unchecked")
    public Call fillUserDetail(Map<String, Object> params, AjCallback callback){
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .fillUserDetail(params);
            // Uses the BaseCallback overload with true, as do bindUserUnion and unbindUserUnion,
            // the three endpoints typed with raw Result.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 检测第三方是否已经登录过
     */
    public Call checkUserUnion(Map<String, Object> params, AjCallback<UserMerge> callback){
        Call<Result<UserMerge>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .checkUserUnion(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 用户绑定第三方
     */
    @SuppressWarnings("unchecked")
    public Call bindUserUnion(Map<String, Object> params, AjCallback callback){
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .bindUserUnion(params);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 用户解除绑定第三方
     */
    @SuppressWarnings("unchecked")
    public Call unbindUserUnion(String ucode, AjCallback callback){
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .unbindUserUnion(ucode);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 合并手机号用户
     */
    public Call mergePhoneUser(Map<String, Object> params, String host, AjCallback<String> callback){
        Call<Result<String>> call = null;
        try {
            // Unlike the other methods, builds the proxy via NetUtil.INSTANCE.createOrigin from
            // the caller's host and the default domain string, with 10000 as its last argument.
            call = NetUtil.INSTANCE.createOrigin(AccountService.class, host, "api.radio.example", 10000).mergePhoneUser(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;

    }

    /**
     * 合并用户的第三方账号
     */
    public Call mergeUserUnion(Map<String, Object> params, AjCallback<String> callback){
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .mergeUserUnion(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 检测是否操作成功
     */
    public Call checkUnionStatus(String uuid, AjCallback<String> callback){
        Call<Result<String>> call = null;
        try {
            // AccountModel keeps this Call in checkIfSuccessCall, so a new status check cancels
            // the previous one.
            call = AjRetrofit.getInstance().get("api.radio.example")
                    .create(AccountService.class)
                    .checkUnionStatus(uuid);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 用于更改用户信息
     */
    public Call changeUserDetail(Map<String, Object> params, AjCallback<String> callback){
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example").create(AccountService.class)
                    .changeUserDetail(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 检查获取消息提醒的开关
     */
    public Call getMessageStatus(AjCallback<String> callback) {
        // AccountModel keeps this Call in callGetMessageStatus, so cancelAll can stop it.
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.radio.example").create(AccountService.class)
                    .getMessageStatus();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

}
