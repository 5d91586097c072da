/*
 * Wraps each UserService endpoint in a method that builds a fresh Retrofit proxy for the
 * api.radio.example host, starts the request and routes the outcome to an AjCallback. rxLogin and
 * rxRegister take the RxJava route: the request runs on the IO scheduler, results arrive on the
 * Android main thread, and a Subscriber turns each Result into onResponse or onError. Every other
 * method enqueues a Retrofit Call wrapped in BaseCallback and returns that Call so callers can
 * cancel it. Exceptions while building a request go to the inherited callLocalError in some
 * methods and are only printed in others.
 */
package com.belnoro.android.base.manager;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.OrganizationBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserTag;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so every method starts from a new service proxy and two requests share nothing
 * through this class.
 */
public class UserServiceImpl extends BaseServiceImpl {

    /**
     * Posts the login form fields and reports through callback. It returns the Subscription, which
     * the caller can unsubscribe to stop delivery, or null when building the request threw.
     */
    public Subscription rxLogin(Map<String, Object> map, final AjCallback<User> callback) {
        try {
            // The Rx-flavoured instance is taken here because login returns an Observable rather
            // than a Call.
            UserService service = AjRetrofit.getInstance().getRx("api.radio.example").create(UserService.class);
            // subscribeOn moves the network work to the IO scheduler, and observeOn delivers the
            // Subscriber's callbacks on the main thread, so callback code may touch the UI.
            return service.login(map)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result<User>>() {
                        // Nothing is done on completion, because the single Result is already
                        // handled in onNext.
                        @Override
                        public void onCompleted() {
                        }

                        // Transport and parsing failures land here and are reported with the local
                        // code -1 and a generic network message; the throwable's details are not
                        // passed on.
                        @Override
                        public void onError(Throwable e) {
                            if (callback != null)
                                callback.onError("-1", "网络开小差");
                        }

                        // There are three outcomes. A null body becomes -1 with a no-content
                        // message, an unsuccessful Result passes its server code and message
                        // through, and only a successful Result reaches onResponse.
                        @Override
                        public void onNext(Result<User> result) {
                            // With a null callback the request still runs, but its outcome is
                            // dropped.
                            if (callback != null) {
                                if (result == null) {
                                    callback.onError("-1", "无内容");
                                } else if (!result.isSuccess()) {
                                    callback.onError(result.getCode(), result.getMessage());
                                } else {
                                    callback.onResponse(result);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Creating the proxy or the chain threw before any subscription existed, so the error
            // is reported directly and the method falls through to return null.
            if (callback != null)
                callback.onError("-1", "网络开小差");
        }
        // Reached only after the catch, since the try block itself returns the Subscription.
        return null;
    }

    /**
     * 注册信息
     */
    public Subscription rxRegister(Map<String, Object> map, final AjCallback<User> callback) {
        // Uses the same pipeline and threading as rxLogin, but sends register's form fields and
        // maps failure codes to its own messages.
        try {
            UserService service = AjRetrofit.getInstance().getRx("api.radio.example").create(UserService.class);
            return service.register(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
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
                                    // Unlike rxLogin, the server message is replaced by a fixed
                                    // text chosen from the code, while the original code is still
                                    // passed on.
                                    String msg;
                                    // getCode() must not be null here, because switching on a null
                                    // String throws NullPointerException. For example, code 1006
                                    // gives onError("1006", username-already-exists text), and an
                                    // unlisted code such as 1001 falls to the default.
                                    switch (result.getCode()) {
                                        case "1007":
                                            msg = "用户名不符合规则，请重新输入";
                                            break;
                                        case "1006":
                                            msg = "用户名已存在";
                                            break;
                                        case "1020":
                                            msg = "验证码错误";
                                            break;
                                        // Every other failure code shares one message saying the
                                        // username, password or mobile number is wrong and asking
                                        // the user to register again.
                                        default:
                                            msg = "用户名、密码或手机号码错误，请重新注册";
                                            break;
                                    }
                                    callback.onError(result.getCode(), msg);
                                } else {
                                    callback.onResponse(result);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null)
                callback.onError("-1", "网络开小差");
        }
        // Null only when the catch above ran.
        return null;
    }


    /**
     * 用户是否有更新协议
     *
     * @param callback 回调处理
     * @return Call
     */
    public Call updateUserAgreement(final AjCallback callback) {
        // Stays null if proxy creation or the service call throws, and that null is what the
        // caller then gets back.
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.updateUserAgreement();
            // true is passed as BaseCallback's second argument here, as in changeUserInfo,
            // unBindMobile, logAudioStatus, logAudioListen, forbiddenWord,
            // getForbiddenWordPermission and getBrandId. The other methods use the one-argument
            // form.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            // Local failures are handed, with the callback, to the inherited callLocalError
            // instead of being thrown to the caller.
            callLocalError(callback, e);
        }
        // Returning the Call lets callers cancel a pending request; a null return means no request
        // was created.
        return call;
    }

    /**
     * 更新用户信息
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call changeUserInfo(HashMap<String, Object> map, final AjCallback callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // Accepts a HashMap although the service takes any Map, and its entries are sent as
            // form fields of the POST.
            call = service.changeUserInfo(map);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 解除绑定手机
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call unBindMobile(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // The map is form-posted, and the Result carries a String payload.
            call = service.unBindMobile(map);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取用户闹钟
     *
     * @param callback 回调处理
     * @return Call
     */
    public Call getUserClockSetting(final AjCallback<ArrayList<Program>> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.getUserClockSetting();
            // Uses the one-argument BaseCallback, and the payload is the list of Program alarm
            // entries.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取用户详细信息
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call getUserDetail(Map<String, Object> map, final AjCallback<UserInfo> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // The map entries become query parameters of the GET.
            call = service.getUserDetail(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取用户标签
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call getUserTags(Map<String, Object> map, final AjCallback<ArrayList<UserTag>> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // Follows the same query-map flow as getUserDetail, with a list of UserTag as payload.
            call = service.getUserTags(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 根据引入参数获取组织机构名称
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call getOrgList(Map<String, Object> map, final AjCallback<ArrayList<OrganizationBean>> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // The map entries become the query that selects which organisations are listed.
            call = service.getOrgList(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取用户收听累计时长
     *
     * @param callback 回调处理
     * @return Call
     */
    public Call listenTimeRewardStatus(final AjCallback<ListenTimeRecord> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // The service path begins with a slash, so it resolves from the host root whatever
            // path the base URL has.
            call = service.listenTimeRewardStatus();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取定位
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param callback  回调处理
     * @return Call
     */
    public Call postLocation(String latitude, String longitude, final AjCallback<LocationBean> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // Both coordinates are passed as strings and become the latitude and longitude query
            // parameters.
            call = service.postLocation(latitude, longitude);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // A local exception is only printed here, so callback is not told and null may be
            // returned, unlike the methods that use callLocalError.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 用户收听状态
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call logAudioStatus(Map<String, Object> map, final AjCallback callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.logAudioStatus(map);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            // As in postLocation, failures before enqueue are only printed.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取短信验证码
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call sendVerifyCode(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // Also a host-root path, and local exceptions are only printed rather than reported to
            // callback.
            call = service.sendVerifyCode(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取短信验证码new
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call sendVerifyCodeNew(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            // Follows the same flow as sendVerifyCode against the separate new endpoint, with the
            // same print-only handling of local exceptions.
            call = service.sendVerifyCodeNew(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 记录用户收听
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call logAudioListen(Map<String, Object> map, final AjCallback callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.logAudioListen(map);
            // Uses the true-flag BaseCallback like logAudioStatus, but local failures here go
            // through callLocalError.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 绑定手机号码
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call changeUserMobile(Map<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.changeUserMobile(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // Exceptions before enqueue are only printed, so callback stays silent on local
            // failures.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取违禁词列表
     *
     * @param map      请求参数
     * @param callback 回调处理
     * @return Call
     */
    public Call getForbiddenWordList(HashMap<String, Object> map, final AjCallback<ArrayList<ForbiddenWordBean>> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.getForbiddenWordList(map);
            // Uses the one-argument BaseCallback, unlike forbiddenWord and
            // getForbiddenWordPermission below.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /** 违禁词 **/
    public Call forbiddenWord(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.forbiddenWord(map);
            // The map is sent as query parameters, and the String payload of the Result is the
            // reply.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /** 获取临时违禁权限 **/
    public Call getForbiddenWordPermission(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.getForbiddenWordPermission(map);
            // Follows the same query-map and true-flag flow as forbiddenWord, against the
            // permission endpoint.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Sends the map as query parameters to get_brand_id.php and returns the Call, or null if it
     * could not be created; local failures go to callLocalError.
     */
    public Call getBrandId(HashMap<String, Object> map, final AjCallback<String> callback) {
        Call call = null;
        try {
            UserService service = AjRetrofit.getInstance().get("api.radio.example").create(UserService.class);
            call = service.getBrandId(map);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

}
