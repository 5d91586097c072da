/*
 * Wraps the user endpoints of UserService so callers get callbacks instead of raw Retrofit types.
 * Login and registration run through RxJava: the request runs on the io scheduler, results arrive
 * on the Android main thread, and onNext turns each Result into either an AjCallback error or a
 * LocUser response. Both also push the submitted params into AjRetrofit on success. The other
 * methods build a plain Retrofit Call, enqueue it with BaseCallback or BaseCallback2, and return
 * it. Each call creates a fresh service proxy through HttpUtil, and an exception while building
 * the request makes the method return null.
 */
package com.example.ajhttp.retrofit.module.user;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseCallback2;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.LocUser;
import com.example.ajhttp.retrofit.module.user.bean.OrganizationBean;
import com.example.ajhttp.retrofit.module.user.bean.QuickReply;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;
import com.example.ajhttp.retrofit.module.user.bean.UserTag;
import com.example.ajhttp.retrofit.module.user.bean.UserTags;
import com.example.ajhttp.retrofit.service.UserService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UserServiceImpl extends BaseServiceImpl {

    /**
     * isAutoLogin controls two things: the error code reported when the chain cannot be set up
     * ("1003" instead of "-1"), and whether a LoginEvent is posted. The returned Subscription lets
     * the caller unsubscribe.
     */
    public Subscription rxLogin(final Map<String, Object> params, final AjCallback<LocUser> callback, final boolean isAutoLogin) {
        String baseUrl = "http://api.example";
        Subscription subscription = null;
        try {
            subscription = HttpUtil.getRxRetrofit(baseUrl)
                    .create(UserService.class)
                    .login(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result<User>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null)
                                callback.onError("-1", "网络开小差");

                        }

                        @Override
                        public void onNext(Result<User> result) {
                            if (callback != null) {
                                // Three outcomes, checked in order: a null body reports "-1"; a
                                // failed Result passes the server's own code and message through;
                                // anything else counts as a successful login.
                                if (result == null) {
                                    callback.onError("-1", "无内容");
                                } else if (!result.isSuccess()) {
                                    callback.onError(result.getCode(), result.getMessage());
                                } else {
                                    // The params and token are stored before onResponse runs, so
                                    // code inside the callback already sees them. A null user
                                    // stores an empty token.
                                    AjRetrofit.getInstance().updateLoginParams(params);
                                    AjRetrofit.getInstance().setUserToken(result.getData() == null ? "" : result.getData().getUserToken());
                                    // The Result meta is serialized back to a JSON string with
                                    // Gson and carried as the LocUser point. When there is no
                                    // meta, the point is "".
                                    callback.onResponse(new LocUser(result.getData(), result.getMeta() != null ? new Gson().toJson(result.getMeta()) : ""));
                                }
                            }
                            // Posted whether or not a callback exists and whether or not the
                            // server reported success, so subscribers must check
                            // LoginEvent.isSuccess; isLogin is always true here.
                            if (result != null && isAutoLogin)
                                EventBus.getDefault().post(new LoginEvent(true, result.getCode(), result.getData()));
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the chain is built or subscribed end up here, and the
            // returned subscription is then null.
            if (callback != null)
                callback.onError(isAutoLogin ? "1003" : "-1", "网络开小差");
        }
        return subscription;
    }

    /**
     * Follows the same flow as rxLogin, except that failure codes are mapped to fixed messages, no
     * user token is stored and no LoginEvent is posted.
     */
    public Subscription rxRegister(final Map<String, Object> params, final AjCallback<LocUser> callback) {
        String baseUrl = "http://api.example";
        Subscription subscription = null;
        try {
            subscription = HttpUtil.getRxRetrofit(baseUrl)
                    .create(UserService.class)
                    .register(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result<User>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null)
                                callback.onError("-1", "网络开小差");

                        }

                        @Override
                        public void onNext(Result<User> result) {
                            if (callback != null) {
                                if (result == null) {
                                    callback.onError("-1", "无内容");
                                } else if (!result.isSuccess()) {
                                    String msg;
                                    // Examples: code "1006" reports that the username already
                                    // exists, "1007" that the username breaks the naming rules,
                                    // and "1020" a wrong verification code. Any other failure code
                                    // gets a generic message, while the server's code is still
                                    // passed on.
                                    switch (result.getCode()) {
                                        case "1006":
                                            msg = "用户名已存在";
                                            break;
                                        case "1007":
                                            msg = "用户名不符合规则，请重新输入";
                                            break;
                                        case "1020":
                                            msg = "验证码错误";
                                            break;
                                        default:
                                            msg = "用户名、密码或手机号码错误，请重新注册";
                                            break;
                                    }
                                    callback.onError(result.getCode(), msg);
                                } else {
                                    // Only the login params are updated. Unlike rxLogin, the token
                                    // in AjRetrofit is left unchanged.
                                    AjRetrofit.getInstance().updateLoginParams(params);
                                    callback.onResponse(new LocUser(result.getData(), result.getMeta() != null ? new Gson().toJson(result.getMeta()) : ""));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null)
                callback.onError("-1", "网络开小差");
        }
        return subscription;
    }

    public Call updateUserAgreement(AjCallback2 callback) {
        String baseUrl = "http://api.example";
        // Result has no data type here, so the call goes through BaseCallback2 and AjCallback2
        // rather than the generic BaseCallback.
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).updateUserAgreement();
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            // Failures are only printed. This method does not notify the callback, so callers must
            // be ready for a null return.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Takes the callback first and the parameter map second, the reverse of the other
     * parameterized methods. The map is passed to the endpoint unchanged.
     */
    public Call changeUserInfo(AjCallback2 callback, HashMap<String, Object> param) {
        String baseUrl = "http://api.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).changeUserInfo(param);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    /*远程提醒相关接口*/
    public Call getUserClockSetting(AjCallback<ArrayList<Program>> callback) {
        String baseUrl = "http://api.example";
        Call<Result<ArrayList<Program>>> call = null;
        try {

            // Like the methods below, this uses the typed BaseCallback pattern: the generic type
            // of the Result decides what the AjCallback receives, here a list of Program.
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getUserClockSetting();
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getQuickReply(AjCallback<ArrayList<QuickReply>> callback) {
        String baseUrl = "http://api.example";
        Call<Result<ArrayList<QuickReply>>> call = null;
        try {

            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getQuickReply();
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getUserDetail(Map<String, Object> param, AjCallback<UserInfo> callback) {
        String baseUrl = "http://api.example";
        Call<Result<UserInfo>> call = null;
        try {

            // The param map is forwarded as is, and the callback receives the UserInfo profile.
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getUserDetail(param);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
    public Call getPersonalTag(AjCallback<UserTags> callback) {
        String baseUrl = "http://api.example";
        Call<Result<UserTags>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getPersonalTag();
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
    public Call getUserTags(Map<String, Object> param ,AjCallback<ArrayList<UserTag>> callback) {
        String baseUrl = "http://api.example";
        Call<Result<ArrayList<UserTag>>> call = null;
        try {
            // Forwards the caller's param map and delivers a list of UserTag.
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getUserTags(param);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getOrgList(Map<String, Object> param ,AjCallback<ArrayList<OrganizationBean>> callback) {
        String baseUrl = "http://api.example";
        Call<Result<ArrayList<OrganizationBean>>> call = null;
        try {
            // Forwards the caller's param map and delivers a list of OrganizationBean.
            call = HttpUtil.getRetrofit(baseUrl).create(UserService.class).getOrgList(param);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
