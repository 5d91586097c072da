/*
 * Wraps the user-account endpoints of a Retrofit UserService interface so that screens can start a
 * request and get the answer through an AjCallback. rxLogin and rxRegister build an rx Observable
 * chain, run it on the IO scheduler and unpack the Result themselves on the main thread. Every
 * other method builds a Retrofit Call from get, enqueues it with a BaseCallback and returns the
 * Call. No state is kept between calls: each method fetches the AjRetrofit singleton and creates a
 * fresh UserService proxy, and each catch block decides for itself whether the callback hears
 * about a local failure.
 */
package com.belnoro.android.base.user;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.OrganizationBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserTag;
import com.belnoro.android.base.bean.UserTeenagerState;
import com.belnoro.android.base.bean.UserVipInfo;
import com.belnoro.android.base.bean.WmLoginUser;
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
import retrofit2.Retrofit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The request methods are independent of one another and may be called in any order;
 * callLocalError, used by most catch blocks, is inherited from BaseServiceImpl.
 */
public class UserServiceImpl extends BaseServiceImpl {

  /**
   * 登录 rx一下
   *
   * @param params   登录参数
   * @param callback 回调
   * @return 订阅
   */
  public Subscription rxLogin(Map<String, Object> params, final AjCallback<User> callback) {
    // Left unassigned here: the try assigns the live subscription and the catch assigns null, so
    // the return always has a definite value.
    Subscription subscribe;
    try {
      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      // The chain below applies rx operators to login(params), so the Retrofit here comes from
      // getRx rather than from get as in the Call-based methods.
      Retrofit rxRetrofit = ajRetrofit.getRx("a.service.example");

      // Subscribing starts the request at once; the caller keeps the returned Subscription and
      // unsubscribes it when it no longer wants the callback to fire.
      subscribe = rxRetrofit.create(UserService.class).login(params)
          .subscribeOn(Schedulers.io()) // 请求网络 放在IO线程
          .observeOn(AndroidSchedulers.mainThread())  // 获得结果 放在 MainThread
          .doOnSubscribe(() -> {    // 订阅前的准备，目前为空
          })
          .observeOn(AndroidSchedulers.mainThread()) // 结果回调 放在 MainThread
          .subscribe(new Subscriber<Result<User>>() {
            // Nothing happens on completion, so if the stream ends without emitting a Result the
            // callback is never called.
            @Override
            public void onCompleted() {

            }

            // The Throwable is dropped, so every failure the stream reports reaches the caller as
            // the same code "-1" with one fixed message.
            @Override
            public void onError(Throwable e) {
              // A null callback is allowed; the request still runs and its outcome is simply
              // discarded.
              if (callback != null) {
                callback.onError("-1", "网络开小差");
              }
            }

            // Three outcomes: a null Result gives "-1" with the no-content message, a successful
            // one goes to onResponse, and a failed one with code C and message M reaches onError
            // as (C, M) unchanged.
            @Override
            public void onNext(Result<User> result) {
              if (callback != null) {
                if (result == null) {
                  callback.onError("-1", "无内容");
                } else {
                  if (result.isSuccess()) {
                    // The whole Result is handed over, not only the User inside it, so the
                    // callback unwraps the data itself.
                    callback.onResponse(result);
                  } else {
                    callback.onError(result.getCode(), result.getMessage());
                  }
                }
              }
            }
          });
    } catch (Exception e) {
      // Any exception while building the request lands here, so the caller gets a null
      // Subscription plus a "-1" error even though no request was sent; callers must null-check
      // the return.
      subscribe = null;
      if (callback != null) {
        // As in rxRegister, a local failure here is reported with code "-1", the same code as a
        // network error, so it is not mistaken for a rejected login.
        callback.onError("-1", "网络开小差");
      }
    }

    return subscribe;
  }

  /**
   * 注册 rx
   *
   * @param params   注册参数
   * @param callback 回调
   * @return 订阅
   */
  public Subscription rxRegister(Map<String, Object> params, final AjCallback<User> callback) {
    // Same rule as rxLogin: null when building the request throws, the live subscription
    // otherwise.
    Subscription subscribe;
    try {
      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit rxRetrofit = ajRetrofit.getRx("a.service.example");

      // Scheduling is identical to rxLogin; only the endpoint and the handling of failed Results
      // differ.
      subscribe = rxRetrofit.create(UserService.class).register(params)
          .subscribeOn(Schedulers.io()) // 请求网络 放在IO线程
          .observeOn(AndroidSchedulers.mainThread())  // 获得结果 放在 MainThread
          .doOnSubscribe(() -> {    // 订阅前的准备，目前为空
          })
          .observeOn(AndroidSchedulers.mainThread()) // 结果回调 放在 MainThread
          .subscribe(new Subscriber<Result<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              if (callback != null) {
                callback.onError("-1", "网络开小差");
              }
            }

            @Override
            public void onNext(Result<User> result) {
              // Guarding once up front lets the rest of onNext call the callback freely; with no
              // callback the result is dropped.
              if (callback == null) return;

              if (result == null) {
                callback.onError("-1", "无内容");
              } else {
                if (result.isSuccess()) {
                  callback.onResponse(result);
                } else {
                  // Unlike rxLogin, the server's own message is never shown; only the code chooses
                  // the local message.
                  String msg;

                  //目前根据返回的code码，转成人性化的错误提示
                  switch (result.getCode()) {
                    case "1006":
                      msg = "用户名已存在";
                      break;
                    // Example: a failed Result with code "1020" ends as onError("1020", "验证码错误").
                    case "1020":
                      msg = "验证码错误";
                      break;
                    case "1007":
                      msg = "用户名不符合规则，请重新输入";
                      break;
                    // Every other failing code gets this one generic message, so distinct server
                    // errors look the same to the user although their codes still differ.
                    default:
                      msg = "用户名、密码或手机号码错误，请重新注册";
                      break;
                  }

                  // The original code travels with the local message, so callers can still branch
                  // on it.
                  callback.onError(result.getCode(), msg);
                }
              }
            }
          });
    } catch (Exception e) {
      // Mirrors rxLogin: the caller receives null plus a "-1" error when building the request
      // throws.
      subscribe = null;
      if (callback != null) {
        callback.onError("-1", "网络开小差");
      }
    }

    return subscribe;
  }

  /**
   * 同意用户协议
   */
  public Call updateUserAgreement(final AjCallback callback) {
    // Starts as null so that, if getting Retrofit or creating the Call throws, the method returns
    // null and the caller must null-check before cancelling.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // No parameters are sent from this side; the endpoint is fixed by the service method alone.
      call = retrofit.create(UserService.class).updateUserAgreement();
      // enqueue runs the request asynchronously and reports through BaseCallback; this method,
      // like many here, passes true as the second argument, while others pass only the callback.
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      // A failure while getting Retrofit, creating or enqueuing the Call goes to callLocalError
      // with the exception, not through BaseCallback.
      callLocalError(callback, e);
    }
    // The returned Call lets the caller cancel the request; if enqueue itself threw after the Call
    // was created, this is that non-null Call even though an error was already reported.
    return call;
  }

  /**
   * 设置、修改用户信息
   */
  public Call changeUserInfo(HashMap<String, Object> params, AjCallback callback) {
    Call call = null;
    try {
      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The params map is forwarded as given; no key is checked or added here.
      call = retrofit.create(UserService.class).changeUserInfo(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * Same shape as changeUserInfo, including the true flag on BaseCallback, but the callback is
   * typed for a String result.
   */
  public Call unBindMobile(HashMap<String, Object> params, final AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).unBindMobile(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  //我的闹钟
  public Call getUserClockSetting(final AjCallback<ArrayList<Program>> callback) {
    // Builds the Call with no parameters; BaseCallback gets no second argument here, unlike the
    // agreement and user-info methods above.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).getUserClockSetting();
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  //获取用户详情数据
  public Call getUserDetail(Map<String, Object> params, final AjCallback<UserInfo> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The params Map is passed to getUserDetail unchanged, with the single-argument
      // BaseCallback.
      call = retrofit.create(UserService.class).getUserDetail(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }

    return call;
  }

  //修改账户信息
  public Call changeUserDetail(Map<String, Object> params, final AjCallback<String> callback) {
    // Same single-argument BaseCallback as getUserDetail, with the callback typed for a String
    // result.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).changeUserDetail(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }

    return call;
  }

  /**
   * 消息推送开关
   */
  public Call putUserPushStat(Map<String, Object> params, final AjCallback<String> callback) {
    // Forwards the params map to putUserPushStat; a failure before sending goes to callLocalError
    // like the other Call methods here.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).putUserPushStat(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取机构列表
   */
  public Call getOrgList(Map<String, Object> params, final AjCallback<ArrayList<OrganizationBean>> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The organization list is requested with the caller's params as they are; the callback is
      // typed for an ArrayList of OrganizationBean.
      call = retrofit.create(UserService.class).getOrgList(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取听时长奖励状态
   */
  public Call listenTimeRewardStatus(final AjCallback<ListenTimeRecord> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Takes no parameters; the callback is typed for a single ListenTimeRecord.
      call = retrofit.create(UserService.class).listenTimeRewardStatus();
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * The coordinates are passed as two separate strings rather than through a map, so the service
   * receives them exactly as the caller formatted them.
   */
  public Call postLocation(String gpsLatitude, String gpsLongitude, AjCallback<LocationBean> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).postLocation(gpsLatitude, gpsLongitude);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      // A local failure here only prints the stack trace: the callback hears nothing and the
      // caller may get a null Call, as also in logAudioStatus, both verify-code methods and
      // changeUserMobile.
      e.printStackTrace();
    }
    return call;
  }

  /**
   * 上报音频操作日志
   */
  public Call logAudioStatus(Map<String, Object> params, AjCallback callback) {
    // Passes true to BaseCallback, yet on a local failure only prints the stack trace instead of
    // calling callLocalError.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).logAudioStatus(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return call;
  }

  /**
   * 发送验证码 获取手机短信验证码
   */
  public Call sendVerifyCode(HashMap<String, Object> params, AjCallback<String> callback) {
    // Takes a HashMap rather than a Map; sendVerifyCodeNew below has the same shape and differs
    // only in the service method it calls.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).sendVerifyCode(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return call;
  }

  /**
   * 新版发送验证码 获取手机短信验证码
   */
  public Call sendVerifyCodeNew(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Same params and handling as sendVerifyCode, including the printed-only local failure, but
      // hitting sendVerifyCodeNew.
      call = retrofit.create(UserService.class).sendVerifyCodeNew(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return call;
  }

  /**
   * 上报收听时长
   */
  public Call logAudioListen(Map<String, Object> params, AjCallback callback) {
    // Unlike logAudioStatus, which also takes a raw AjCallback and passes true, a local failure
    // here is routed to callLocalError.
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");

      call = retrofit.create(UserService.class).logAudioListen(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * Uses the single-argument BaseCallback, and a local failure is only printed, so the callback is
   * not told.
   */
  public Call changeUserMobile(Map<String, Object> params, final AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      call = retrofit.create(UserService.class).changeUserMobile(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return call;
  }

  /**
   * 获取敏感词列表
   */
  public Call getForbiddenWordList(HashMap<String, Object> params, AjCallback<ArrayList<ForbiddenWordBean>> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The callback is typed for an ArrayList of ForbiddenWordBean; BaseCallback gets only the
      // callback here, unlike the two forbidden-word methods that follow.
      call = retrofit.create(UserService.class).getForbiddenWordList(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 用户违禁词
   */
  public Call forbiddenWord(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Passes true to BaseCallback and routes local failures to callLocalError, as
      // getForbiddenWordPermission does.
      call = retrofit.create(UserService.class).forbiddenWord(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取违禁词相关权限数据
   */
  public Call getForbiddenWordPermission(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Same shape as forbiddenWord, calling getForbiddenWordPermission with the caller's params.
      call = retrofit.create(UserService.class).getForbiddenWordPermission(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取品牌ID
   */
  public Call getBrandId(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The params are forwarded unchanged and the callback is typed for a String result.
      call = retrofit.create(UserService.class).getBrandId(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取用户年龄配置
   */
  public Call getUserAgeConfig(HashMap<String, Object> params, AjCallback<ArrayList<String>> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The callback is typed for an ArrayList of String, one entry per configured value the
      // service returns.
      call = retrofit.create(UserService.class).getUserAgeConfig(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取用户标签列表
   */
  public Call getUserCategory(HashMap<String, Object> params, AjCallback<ArrayList<UserTag>> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Reads the tag list; updateUserCategory below sends the caller's choice through the same
      // params style.
      call = retrofit.create(UserService.class).getUserCategory(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 设置用户标签
   */
  public Call updateUserCategory(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Forwards the caller's params unchanged to updateUserCategory, with the true flag on
      // BaseCallback.
      call = retrofit.create(UserService.class).updateUserCategory(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 设置青少年模式密码
   */
  public Call setTeenagerPwd(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The four teenager-mode methods share one shape: HashMap params, true on BaseCallback and
      // callLocalError on local failure.
      call = retrofit.create(UserService.class).setTeenagerPwd(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 设置青少年模式
   */
  public Call setTeenager(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Same shape as setTeenagerPwd, calling setTeenager.
      call = retrofit.create(UserService.class).setTeenager(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 验证当前青少年密码是否有效
   */
  public Call verifyTeenagerPwd(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // Same shape as setTeenagerPwd; the callback is typed for a String result.
      call = retrofit.create(UserService.class).verifyTeenagerPwd(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 获取是否开启青少年模式
   */
  public Call getTeenager(HashMap<String, Object> params, AjCallback<UserTeenagerState> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");
      // The only teenager-mode method whose callback is typed for a UserTeenagerState rather than
      // a String.
      call = retrofit.create(UserService.class).getTeenager(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  /**
   * 登录配置开关
   */
  public Call getLoginConfig(AjCallback<HashMap<String, String>> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");

      // Takes no parameters; the callback is typed for a HashMap of String to String.
      call = retrofit.create(UserService.class).getLoginConfig();
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  public Call openVipTryPermission(AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");

      // Takes no parameters; passes true to BaseCallback and routes local failures to
      // callLocalError.
      call = retrofit.create(UserService.class).openVipTryPermission();
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  public Call checkVipPermission(AjCallback<UserVipInfo> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");

      // Same no-argument shape as openVipTryPermission, with the callback typed for a UserVipInfo.
      call = retrofit.create(UserService.class).checkVipPermission();
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  public Call weimobBindUser(HashMap<String, String> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      Retrofit retrofit = ajRetrofit.get("a.service.example");

      // The only Call method here whose params map is typed HashMap<String, String> instead of
      // holding Object values.
      call = retrofit.create(UserService.class).weimobBindUser(params);
      call.enqueue(new BaseCallback(callback, true));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  public Call weimobLogin(HashMap<String, Object> params, AjCallback<WmLoginUser> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      // This method and weimobLogout take their Retrofit for the "mc.service.example" key; every
      // other method uses "a.service.example".
      Retrofit retrofit = ajRetrofit.get("mc.service.example");

      call = retrofit.create(UserService.class).weimobLogin(params);
      // Uses the single-argument BaseCallback, and the callback is typed for a WmLoginUser.
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }

  public Call weimobLogout(HashMap<String, Object> params, AjCallback<String> callback) {
    Call call = null;
    try {

      AjRetrofit ajRetrofit = AjRetrofit.getInstance();
      // Same host key and single-argument BaseCallback as weimobLogin.
      Retrofit retrofit = ajRetrofit.get("mc.service.example");

      call = retrofit.create(UserService.class).weimobLogout(params);
      call.enqueue(new BaseCallback(callback));
    } catch (Exception e) {
      callLocalError(callback, e);
    }
    return call;
  }
}
