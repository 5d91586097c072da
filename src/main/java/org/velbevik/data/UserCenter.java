/*
 * Keeps the app's single logged-in user in memory and in shared preferences, runs password and
 * third-party logins through AjRetrofit, and acts as a data-source proxy that holds back requests
 * answered with code 1005 until a re-login ends. init must run first: it loads the stored "user"
 * and "cacheUser" JSON, starts an automatic login when a user was stored, and registers for
 * EventBus LoginEvents. A successful login stores the user, removes local alarms, replays the held
 * requests, fetches the server alarm list and quick replies, and may show the agreement dialog. A
 * failed login hands the held requests back and fails the pending callback. logout undoes the
 * stored state and posts a user-change event.
 */
package org.velbevik.data;

import com.belnoro.android.base.utils.UUIDs;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.LoginEvent;
import com.example.ajhttp.retrofit.module.user.bean.LocUser;
import com.example.ajhttp.retrofit.module.user.bean.QuickReply;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InitManager;
import org.velbevik.data.center.DataCenter;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.AgreementDialog;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.entity.MyEventBean;
import org.velbevik.event.EventListenerManager;
import org.velbevik.framework.data.DataCommand;
import org.velbevik.framework.data.DataSourceProxy;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.IDataSource;
import org.velbevik.framework.data.IDataToken;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.net.HTTPConnection;
import org.velbevik.http.OnResponse;
import org.velbevik.module.input.presenter.QuickReplyManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.user.model.CertifyModel;
import org.velbevik.module.user.model.UserModel;
import org.velbevik.module.user.ui.AuthenticationFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.ClockSettingUtil;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * @Description: 用户组件
 */
public class UserCenter extends DataSourceProxy {
    private static final String EARN_URL_TAG = "earn_url";
    /**
     * Plain password of the login in progress. onLoginSuccess copies it into the user before
     * storing it. Password-login and register errors reset it to empty.
     */
    public String loginPassword = "";

    /**
     * Set by init. The login params, ClockSettingUtil and ACache read it through get(), which
     * returns null once the context has been collected.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Non-null while a login request is in flight. Both login paths return early while it is set,
     * and onDataDidReceive then only queues. The callbacks clear it after the success or error
     * handling has run.
     */
    private Subscription mSubscriptionLogin;
    private Subscription mSubscriptionRegister;
    /**
     * The current account. updateUser stores user.clone() here and getUser returns mUser.clone().
     */
    private User mUser;
    private static UserCenter mInstance;
    /**
     * Set to true by each login success and by logout. Only setLoginChanged sets it back.
     */
    private boolean mIsLoginChange;
    private ACache mCache;

    private OnResponse<User> mOnLoginResp;

    /**
     * Only true is ever put. The map is cleared when each login request is issued and on logout.
     */
    private HashMap<Long, Boolean> mAdminAuthority = new HashMap<>(); // 电台id

    /**
     * Requests held by onDataDidReceive. runQueue replays them after a login succeeds; queueFailed
     * hands them back after it fails. Both empty the list first.
     */
    private ArrayList<RequestData> mQueue = new ArrayList<RequestData>();

    private EventListenerManager<UserCenterEventListener> mEventListenerManager = new EventListenerManager<>();
    private AgreementDialog mAgreementDialog;
    /**
     * Becomes true when the agreement dialog could not be shown because the current activity was
     * not MainActivityV2. The public checkAgreement() then shows the dialog later.
     */
    private boolean mIsNeedCheckAcceptAgreement;

    private UserModel mUserModel = new UserModel();
    private CertifyModel mCertifyModel = new CertifyModel();

    public boolean hasCacheUser() {
        // True only when a cached last user exists and has a non-empty username.
        return cacheUser != null && !TextUtils.isEmpty(cacheUser.username);
    }

    public User getLoginCacheUser() {
        // Never returns null; an empty User stands in when nothing is cached.
        return cacheUser == null ? new User() : cacheUser;
    }

    /** Whether the logged-in user has favourite programs (the oldest home pages skip their guide then). */
    public boolean loginHasFavorite;

    /** The oldest pages' form of the cached last user, in their bean; null when none is cached. */
    public User getLastUser() {
        return hasCacheUser() ? cacheUser : null;
    }

    /** A login the page made itself: the user (with the password it used) becomes the logged-in one. */
    public void loginAtOtherPlace(User user) {
        // Keeps the page's password so that onLoginSuccess stores it with the user. A null user or
        // password leaves the previous loginPassword in place.
        if (user != null && user.password != null) {
            loginPassword = user.password;
        }
        // With a null user, onLoginSuccess only refreshes the HTTP cookie.
        onLoginSuccess(user);
    }

    public void loginAtOtherPlace(org.velbevik.entity.User user) {
        // Converts the older entity into the bean by a Gson JSON round trip, so only fields whose
        // names match carry over.
        loginAtOtherPlace(user == null ? null : new Gson().fromJson(new Gson().toJson(user), User.class));
    }

    /**
     * Last password-login user kept after logout. removeAccountCookie writes it only for users
     * with an empty channel, and storeAccountCookie drops it again.
     */
    private User cacheUser;

    /**
     * A single listener slot; addRankImagePathListener replaces whatever was there.
     */
    private UserRankEventListener mUserRankEventListener;

    private UserCenter() {
    }

    /**
     * mCache and mContextRef are set before autoLogin because the login params and the success
     * path read them. Without a stored user, only the quick replies are fetched; a login success
     * fetches them again.
     */
    public void init(Context mContext) {
        mCache = ACache.get(mContext);
        this.mContextRef = new WeakReference<>(mContext);
        mUser = getAccountCookie();
        cacheUser = getCacheUser();
        if (mUser != null) {
            autoLogin();
        } else {
            quickReplyRequest();
        }
        // Lets onEventMainThread receive LoginEvents. onDestroy unregisters.
        EventBus.getDefault().register(this);
        //获取用户标签
        mUserModel.getUserTags();
    }

    /**
     * Lazily created under the class lock. The instance has no context or cache until init is
     * called.
     */
    public synchronized static UserCenter getInstance() {
        if (mInstance == null) {
            mInstance = new UserCenter();
        }
        return mInstance;
    }

    /**
     * Cancels the model requests and any running login or register. The stored user and mQueue are
     * left as they are.
     */
    public void onDestroy() {
        mUserModel.cancelAll();
        mCertifyModel.cancelAll();
        mUserRankEventListener = null;
        if (mSubscriptionLogin != null) {
            mSubscriptionLogin.unsubscribe();
        }
        if (mSubscriptionRegister != null) {
            mSubscriptionRegister.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检测用户是否为admin
     *
     * @param phId
     * @return
     */
    public boolean hasAdminAuthority(long phId) {
        // The containsKey check avoids unboxing a null for unknown ids, which give false.
        return mAdminAuthority.containsKey(phId) && mAdminAuthority.get(phId);
    }

    /**
     * 记录admin
     */
    public void putAdminAuthority(long phId) {
        mAdminAuthority.put(phId, true);
    }

    private void clearAdminAuthority() {
        mAdminAuthority.clear();
    }

    @Override
    public String dataSourceName() {
        return "UserCenter";
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        return mUser != null && mUser.isLogin();
    }

    public User getSimpleUser() {
        return mUser;
    }

    /**
     * 获取登录用户的信息，如果用户没有登录，那么返回的是一个没有id的默认User对象
     */
    public User getUser() {
        // Creates a default User the first time, so getUser never returns null. Afterwards mUser
        // is non-null, so getUserId returns that default's id instead of -1.
        if (mUser == null) {
            mUser = new User();
        }
        return mUser.clone();
    }

    /**
     * 获取登录用户id
     */
    public long getUserId() {
        // Returns -1 only when no User object exists at all.
        return mUser == null ? -1 : mUser.userId;
    }

    public String getEarnUrl() {
        return SP.getInstance().readString(EARN_URL_TAG, "");
    }

    public void setEarnUrl(String url) {
        SP.getInstance().write(EARN_URL_TAG, url);
    }

    /**
     * 注册
     *
     * @param params 注册参数
     * @param onResp
     */
    public void register(HashMap<String, Object> params, final OnResponse<LocUser> onResp) {
        // On success: refresh the cookie, attach loginPassword, remove local alarms and store the
        // user, call back, then post the change event. Unlike login, it does not replay mQueue or
        // fetch the alarm settings.
        AjRetrofit.getInstance().updateLoginParams(params);
        mSubscriptionRegister = AjRetrofit.getInstance().rxRegister(params,
                new AjCallback<LocUser>() {
                    @Override
                    public void onResponse(LocUser resp) {
                        HTTPConnection.updateCookie();
                        LocUser locUser = resp;
                        // register never sets loginPassword itself, so the stored password is
                        // whatever a caller put in the public field beforehand.
                        locUser.getUser().password = loginPassword;
                        updateClock(locUser.getUser());
                        updateUser(locUser.getUser());
                        if (onResp != null) {
                            onResp.onSuccess(resp, null);
                        }
                        mSubscriptionRegister = null;
                        postUserChangeEvent();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        loginPassword = "";
                        if (onResp != null) {
                            onResp.onFailure(code, msg);
                        }
                        mSubscriptionRegister = null;
                    }
                });
    }

    /**
     * 自动帮用户登录一次
     */
    public void login() {
        // Re-login with the stored credentials and no callback. It does nothing unless both
        // username and password are non-empty.
        if (mUser != null && !TextUtils.isEmpty(mUser.username) && !TextUtils.isEmpty(mUser.password)) {
            login(mUser.username, mUser.password, null);
        }
    }

    /**
     * 登录
     *
     * @param phoneOrUsername 手机号码或者 username
     */
    public void login(final String phoneOrUsername, final String password, OnResponse<User> onResp) {
        // mOnLoginResp is one slot: a newer call replaces an older callback. If a login is already
        // in flight, the new callback gets that request's outcome.
        mOnLoginResp = onResp;
        login(phoneOrUsername, password);
    }

    /**
     * 第三方登录
     *
     * @param openid 授权ID
     * @param token  token～
     * @param onResp
     */
    public void thirdLogin(String openid, String channel, String token, OnResponse<User> onResp) {
        mOnLoginResp = onResp;
        // An empty uid means the uid parameter is never added on this path.
        thirdLogin(openid, channel, token, "");
    }

    public void thirdLogin(String openid, String channel, String token, String uid, OnResponse<User> onResp) {
        mOnLoginResp = onResp;
        thirdLogin(openid, channel, token, uid);
    }

    /**
     * Sends u as the username, p as the MD5 of the password and d as the device UUID. Null
     * username or password goes straight to onLoginError with a generic message.
     */
    private void login(final String username, final String password) {
        if (mSubscriptionLogin != null)
            return;
        if (!isLogin()) {
            ILiveRoomImpl.getInstance().getLrSkinManager().clearRecord();
        }
        if (username != null && password != null) {
            loginPassword = password;
            Map<String, Object> params = new HashMap<>();
            params.put("u", username);
            params.put("p", MD5.md5Encode(password));
            params.put("d", UUIDs.getUUID(mContextRef.get()));
            AjRetrofit.getInstance().updateLoginParams(params);
            mSubscriptionLogin = AjRetrofit.getInstance().rxLogin(params, new AjCallback<LocUser>() {
                @Override
                public void onResponse(LocUser locUser) {
                    // A response without a user runs neither handler, so mOnLoginResp stays
                    // pending and mQueue is untouched.
                    if (locUser.getUser() != null) {
                        onLoginSuccess(locUser.getUser());
                    }
                    mSubscriptionLogin = null;
                }

                @Override
                public void onError(String code, String msg) {
                    onLoginError(code, msg);
                    mSubscriptionLogin = null;
                }
            });
            // Runs right after the request is issued, not when its answer arrives.
            clearAdminAuthority();
        } else {
            onLoginError("", "登录失败");
        }
    }

    private boolean isWeiXinLogin() {
        // True when the current user's channel equals "weixin", ignoring case.
        return mUser != null && mUser.channel != null && mUser.channel.equalsIgnoreCase("weixin");
    }

    public boolean isCertified() {
        return mUser == null ? false : mUser.isCertified();
    }

    /**
     * Each parameter is added only when non-empty, and uid only for the weixin channel. Before
     * init, mContextRef is null and d is left out.
     */
    private void thirdLogin(String openid, String channel, String token, String uid) {
        if (mSubscriptionLogin != null)
            return;

        if (!isLogin()) {
            ILiveRoomImpl.getInstance().getLrSkinManager().clearRecord();
        }

        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(openid)) {
            params.put("u", openid);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put("c", channel);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (mContextRef != null) {
            params.put("d", UUIDs.getUUID(mContextRef.get()));
        }
        if (!TextUtils.isEmpty(uid) && "weixin".equalsIgnoreCase(channel)) {
            params.put("uid", uid);
        }
        AjRetrofit.getInstance().updateLoginParams(params);
        mSubscriptionLogin = AjRetrofit.getInstance().rxLogin(params, new AjCallback<LocUser>() {
            @Override
            public void onResponse(LocUser locUser) {
                if (locUser.getUser() != null) {
                    // The request params go along so that the success path can copy openid,
                    // channel and token onto the returned user.
                    onThirdLoginSuccess(locUser.getUser(), params);
                }
                mSubscriptionLogin = null;

            }

            @Override
            public void onError(String code, String msg) {
                onThirdLoginError(code);
                mSubscriptionLogin = null;
            }
        });
        clearAdminAuthority();
    }

    /**
     * Acts only when an earlier attempt was deferred. The flag is cleared before the show attempt,
     * so later calls do nothing until a new deferral sets it again. The dialog is shown only if it
     * exists, is not visible and the current activity is MainActivityV2.
     */
    public void checkAgreement() {
        if (mIsNeedCheckAcceptAgreement) {
            //已经检测过了
            mIsNeedCheckAcceptAgreement = false;
        } else {
            return;
        }

        Activity activity = InitManager.getInstance().getCurrentActivity();
        if (activity instanceof MainActivityV2) {
            if (mAgreementDialog != null && !mAgreementDialog.isVisible()) {
                mAgreementDialog.show(((MainActivityV2) activity).getSupportFragmentManager(), "");
            }
        }
    }

    private void checkAgreement(User user, Map<String, Object> params) {
        // The dialog is built only on the first call. Later calls reuse it with the user and
        // params it was created with.
        if (mAgreementDialog == null) {
            mAgreementDialog = AgreementDialog.newInstance(user, params).setListener(new AgreementDialog.Listener() {
                @Override
                public void onAgree(User user, Map<String, Object> params) {
                    // Marks only the user object handed back by the dialog; nothing is stored
                    // here.
                    if (user != null)
                        user.setAcceptAgreement(1);
                }

                @Override
                public void onReject() {
                    //拒绝用户协议和隐私政策的,退出当前账号,直接跳转登录页面，让他重新登录
                    logout();
                    // After logout, a LoginFragment is pushed unless the top fragment already is
                    // one.
                    Activity activity = InitManager.getInstance().getCurrentActivity();
                    if (activity instanceof MainActivityV2) {
                        Fragment fragment = NavigationStack.getInstance((Context) activity).getCurrentNavigationInfo().getFragment();
                        if (!(fragment instanceof LoginFragment)) {
                            LoginFragment fragmentLogin = new LoginFragment();
                            ((MainActivityV2) activity).pushFragment(fragmentLogin, "");
                        }
                    }
                }

                @Override
                public void onReread() {
                    //重读用户协议
                    Activity activity = InitManager.getInstance().getCurrentActivity();
                    if (activity instanceof MainActivityV2) {
                        if (!mAgreementDialog.isVisible())
                            mAgreementDialog.show(((MainActivityV2) activity).getSupportFragmentManager(), "");
                    }
                }
            });
        }

        Activity activity = InitManager.getInstance().getCurrentActivity();
        if (activity instanceof MainActivityV2) {
            // Shown now, so nothing is left for checkAgreement() to do later.
            mIsNeedCheckAcceptAgreement = false;
            if (!mAgreementDialog.isVisible()) {
                mAgreementDialog.show(((MainActivityV2) activity).getSupportFragmentManager(), "");
            }
        } else {
            mIsNeedCheckAcceptAgreement = true;
        }
    }

    /**
     * isUserChanged is computed before updateUser overwrites mUser. For example, stored id 10 and
     * new id 12 gives true; no previous user gives false. runQueue follows updateUser so the held
     * requests go out with the new session. The caller's callback is answered only later, from
     * getUserClockSetting.
     */
    private void onLoginSuccess(User user) {
        HTTPConnection.updateCookie();
        if (user != null) {
            boolean isUserChanged = mUser != null && mUser.userId != user.userId;
            user.password = loginPassword;
            updateClock(user);
            updateUser(user);
            this.runQueue();
            mIsLoginChange = true;
            StatisticManager.getInstance().pushLoginData("ajmd");
            getUserClockSetting(isUserChanged);
            quickReplyRequest();
            // 检查用户授权
            if (!user.isAcceptAgreement()) {
                checkAgreement(user, null);
            }
        }
    }

    /**
     * Hands the held requests back, clears the password and delivers the message to the pending
     * callback once.
     */
    private void onLoginError(String code, String message) {
        this.queueFailed();
        loginPassword = "";
        if (mOnLoginResp != null) {
            mOnLoginResp.onFailure(message);
            mOnLoginResp = null;
        }
        L.d("AJMD_LOG", "1005异常：自动登录失败，网络类型：" + NetCheck.getNetworkType() +
                "，当前系统时间：" + TimeUtils.parsePlayTime(TimeUtils.getTodayTime()));
    }

    /**
     * The openid, channel and token sent are copied onto the user because autoLogin resends them
     * from the stored user. uid is copied only for weixin, and the statistics are tagged with the
     * channel name.
     */
    private void onThirdLoginSuccess(User user, Map<String, Object> params) {
        if (user != null) {
            HTTPConnection.updateCookie();

            user.openid = (String) params.get("u");
            user.channel = (String) params.get("c");
            user.token = (String) params.get("token");

            if (user.channel.equalsIgnoreCase("weixin"))
                user.uid = (String) params.get("uid");

            StatisticManager.getInstance().pushLoginData(user.channel);
            boolean isUserChanged = mUser != null && mUser.userId != user.userId;
            updateClock(user);
            updateUser(user);
            this.runQueue();
            mIsLoginChange = true;
            getUserClockSetting(isUserChanged);
            quickReplyRequest();
            // 检查用户授权
            if (!user.isAcceptAgreement()) {
                checkAgreement(user, params);
            }
        }
    }

    /**
     * Maps the error code to a message, for example "1024" gives 用户被禁言. Any code not listed gets
     * the generic text. loginPassword is not reset on this path.
     */
    private void onThirdLoginError(String code) {
        this.queueFailed();
        L.d("AJMD_LOG", "1005异常：第三方自动登录失败，网络类型：" + NetCheck.getNetworkType() +
                "，当前系统时间：" + TimeUtils.parsePlayTime(TimeUtils.getTodayTime()));
        if (mOnLoginResp != null) {
            String msg = "";
            switch (code) {
                case "1003":
                    msg = "用户账号或密码错误";
                    break;
                case "1024":
                    msg = "用户被禁言";
                    break;
                case "1001":
                    msg = "账号不存在";
                    break;
                default:
                    msg = "用户名、密码或手机号码错误，请重新注册";
            }
            mOnLoginResp.onFailure(msg);
            mOnLoginResp = null;
        }
    }

    /**
     * 获取用户闹钟信息
     */
    private void getUserClockSetting(final boolean isUserChanged) {
        // Two steps, each in its own try so that a failure in the first still lets the second run.
        // The first removes alarms for cached programs with a non-empty clockSetting. The second
        // sets alarms for the server list and updates the favourites. The callback gets success
        // even when this request fails, because the login itself succeeded.
        mUserModel.getUserClockSetting(new AjCallback<ArrayList<Program>>() {
            @Override
            public void onResponse(ArrayList<Program> data) {
                super.onResponse(data);
                try {
                    //第一步 清除本地已设置的闹钟
                    ArrayList<Program> temp = (ArrayList<Program>) mCache.getAsObject("clock");

                    ArrayList<Program> localClockList = new ArrayList<>();
                    if (temp != null) {
                        for (int i = 0; i < temp.size(); i++) {
                            if (temp.get(i).clockSetting != null && !temp.get(i).clockSetting.equalsIgnoreCase("")) {
                                localClockList.add(temp.get(i));
                            }
                        }
                    }

                    if (localClockList.size() > 0) {
                        ClockSettingUtil util = new ClockSettingUtil(mContextRef.get(), localClockList);
                        util.deleteClock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //设置闹钟
                try {
                    if (data != null && data.size() > 0) {
                        ClockSettingUtil util = new ClockSettingUtil(mContextRef.get(), data);
                        util.setClock();
                        FavoriteProgramDS.getInstance().updateFavoritePrograms(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mOnLoginResp != null) {
                    mOnLoginResp.onSuccess(mUser, null);
                    mOnLoginResp = null;
                    // The change event is posted only when a callback was pending. Logins started
                    // by onDataDidReceive carry none and post no event here.
                    if (isUserChanged) {
                        postUserChangeEvent();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (mOnLoginResp != null) {
                    mOnLoginResp.onSuccess(mUser, null);
                    mOnLoginResp = null;
                    if (isUserChanged) {
                        postUserChangeEvent();
                    }
                }
            }
        });
    }

    /**
     * Handles failed LoginEvents: "1003" logs out and pushes a titled LoginFragment unless one is
     * already on top, and "1005" retries autoLogin. Every other code is ignored.
     */
    private void loginError(String errorCode) {
        switch (errorCode) {
            //重新登录
            case "1003": { // 密码错误
                logout();
                Activity activity = InitManager.getInstance().getCurrentActivity();
                if (activity instanceof MainActivityV2) {
                    Fragment topFragment = NavigationStack.getInstance((Context) activity).getCurrentNavigationInfo().getFragment();
                    if (!(topFragment instanceof LoginFragment)) {
                        LoginFragment loginFragment = LoginFragment.newInstance();
                        ((NavigateCallback) activity).pushFragment(loginFragment, activity.getResources().getString(R.string.login_name));
                    }
                }
                break;
            }
            case "1005": // 登录异常， 常见1005，token过期
                autoLogin();
                break;
            default:
                break;
        }
    }

    private void runQueue() {
        // Copies and clears the list before replaying, so requests queued again during the replay
        // go into the emptied list and not into the one being iterated.
        ArrayList<RequestData> q = new ArrayList(mQueue);
        mQueue.clear();
        for (RequestData rqd : q) {
            this.doCommandWithRequestData(rqd);
        }
    }

    private void queueFailed() {
        ArrayList<RequestData> q = new ArrayList(mQueue);
        mQueue.clear();
        for (RequestData rqd : q) {
            // Each token dispatches back from its data source. Tokens queued while no login was
            // running already hold the 1005 Result set in onDataDidReceive.
            rqd.dataToken.dispatchDataEventFrom(rqd.dataSource, (IDataSource) this);
        }
    }

    @Override
    public boolean onDataDidReceive(Object data, IDataToken dataToken, RequestData rqd) {
        // Returns true to claim the result, only for code 1005 when username and password are both
        // non-null. A third-party user with a null password therefore gets false and the result
        // passes through.
        Result rs = (Result) data;
        if (rs.getCode().equalsIgnoreCase("1005") &&
                mUser != null && mUser.username != null && mUser.password != null) {
            // While a login is running the request only waits. Otherwise the result is stored on
            // the token, the request is queued and autoLogin starts, choosing the third-party path
            // when the channel is set.
            if (this.mSubscriptionLogin != null) {
                this.mQueue.add(rqd);
            } else {
                rqd.dataToken.setData(data);
                this.mQueue.add(rqd);
                this.autoLogin();
                L.d("AJMD_LOG", "1005异常：尝试自动登录，网络类型：" + NetCheck.getNetworkType() +
                        "，当前系统时间：" + TimeUtils.parsePlayTime(TimeUtils.getTodayTime()));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取快捷回复
     */
    public void quickReplyRequest() {
        mUserModel.getQuickReply(new AjCallback<ArrayList<QuickReply>>() {
            @Override
            public void onResponse(ArrayList<QuickReply> data) {
                super.onResponse(data);
                try {
                    // A null list or an error leaves the previous static quick-reply list in
                    // place.
                    if (data != null) {
                        QuickReplyManager.quickReplies = data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void storeAccountCookie(User user) {
        // Stores the user as JSON under "user" and drops the cached last user, so hasCacheUser is
        // false while someone is logged in.
        SP.getInstance().write("user", new Gson().toJson(user));
        removeCacheUser();
    }

    public void removeCacheUser() {
        SP.getInstance().remove("cacheUser");
        cacheUser = null;
    }

    private void removeAccountCookie() {
        // Must run while mUser is still set, as logout does. Only accounts with an empty channel
        // are remembered as cacheUser.
        SP.getInstance().remove("user");
        if (mUser != null && TextUtils.isEmpty(mUser.channel)) {
            cacheUser = mUser.clone();
            SP.getInstance().write("cacheUser", new Gson().toJson(mUser));
        }
    }

    public User getAccountCookie() {
        // Returns null when nothing is stored or the JSON fails to parse; the exception is
        // printed.
        String json = SP.getInstance().readString("user");
        User user = null;
        if (json != null) {
            try {
                user = new GsonBuilder().create().fromJson(json, new TypeToken<User>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    private User getCacheUser() {
        User user = null;
        String json = SP.getInstance().readString("cacheUser");
        if (json != null) {
            try {
                user = new GsonBuilder().create().fromJson(json, new TypeToken<User>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public void updateClock(User user) {
        // Switching to a different user id clears every CacheUtils cache. The alarms of the cached
        // "clock" list are then deleted; new alarms are set later by getUserClockSetting.
        if (mUser != null && user != null && user.userId != mUser.userId) {
            CacheUtils.getinstance().clearAllCache();
        }
        try {
            ArrayList<Program> clockList = (ArrayList<Program>) ACache.get(mContextRef.get()).getAsObject("clock");
            if (clockList != null) {
                ClockSettingUtil util = new ClockSettingUtil(mContextRef.get(), clockList);
                util.deleteClock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        ArrayList<Program> oldClockList;
        // 退出登录之后 删除Clock 并清除缓存
        try {
            // Alarms are read and deleted before "clock" is removed from the cache.
            // removeAccountCookie runs before mUser is nulled because it reads mUser.
            oldClockList = (ArrayList<Program>) ACache.get(mContextRef.get()).getAsObject("clock");
        } catch (Exception e) {
            e.printStackTrace();
            oldClockList = null;
        }
        if (oldClockList != null) {
            ClockSettingUtil util = new ClockSettingUtil(mContextRef.get(), oldClockList);
            util.deleteClock();
        }
        mCache.remove("clock");
        mIsLoginChange = true;
        removeAccountCookie();
        mUser = null;
        HTTPConnection.clearCookie();
        AjRetrofit.getInstance().logout();
        FavoriteProgramDS.getInstance().removeAllProgramFromCache();
        postUserChangeEvent();
        clearAdminAuthority();
        ILiveRoomImpl.getInstance().getLrSkinManager().clearRecord();
    }

    private void postUserChangeEvent() {
        // Refreshes the radio play list and posts a MyEventBean of type 6 on EventBus.
        RadioManager.getInstance().updatePlayList();
        EventBus.getDefault().post(new MyEventBean(6));
    }

    public void cancelRegister() {
        if (mSubscriptionRegister != null) {
            mSubscriptionRegister.unsubscribe();
            mSubscriptionRegister = null;
        }
    }

    public void onRankImagePath() {
        if (mUserRankEventListener != null) {
            mUserRankEventListener.onUserRankLevelUp();
        }
    }

    public void addRankImagePathListener(UserRankEventListener rankEventListener) {
        mUserRankEventListener = rankEventListener;
    }

    public void removeRankImagePathListener(UserRankEventListener rankEventListener) {
        // Clears the slot only if the given instance is the one registered.
        if (mUserRankEventListener == rankEventListener) {
            mUserRankEventListener = null;
        }
    }

    @Override
    public boolean requestProxy(DataCommand dataCommand, IDataSource dataSource) {
        // Every command is accepted by this proxy.
        return true;
    }

    public void updateUser(User user) {
        // The "clock" entry is removed each time. mUser keeps a clone while the user passed in is
        // what gets persisted.
        mCache.remove("clock");
        mUser = (user == null ? null : user.clone());
        storeAccountCookie(user);
    }


    public void addEventListener(UserCenterEventListener listener) {
        mEventListenerManager.addEventListener(listener);
    }

    public void removeEventListener(UserCenterEventListener listener) {
        mEventListenerManager.removeEventListener(listener);
    }

    /**
     * The older-page callbacks have empty defaults, so implementers override only what they use.
     */
    public interface UserCenterEventListener extends EventListener {
        void onLogoutComplete(User user);

        void onUserAvatarUpdate(User user);

        void onUserStatInfoUpdate(User user);

        // The older pages' login events.
        default void onNeedLogin() {}

        default void onLoginCanceled() {}

        default void onLoginComplete(User user) {}
    }


    public void updateUserImagePath(String path) {
        // Changes the in-memory user only, without storing it, then dispatches onUserAvatarUpdate
        // by method name.
        if (mUser != null && path != null) {
            mUser.imgPath = path;
            mEventListenerManager.dispatchEvent("onUserAvatarUpdate", new Object[]{this.mUser});
        }
    }

    public void setAutoPlay(boolean isAutoPlay) {
        SP.getInstance().write("autoPlay", isAutoPlay);
    }

    public void setABtest(int abtestType) {
        SP.getInstance().write("abtestType", abtestType);
    }

    /**
     * 检测用户是否为admin
     *
     * @return
     */
    public int isAdminUser() {
        int ht_level = 0;
        // Returns 1 only for a logged-in user with role 1, otherwise 0.
        if (mUser != null && mUser.isLogin() && mUser.role == 1) {
            ht_level = 1;
        }
        return ht_level;
    }

    //是否改变了登录状态
    public boolean isLoginChanged() {
        return mIsLoginChange;
    }

    public void setLoginChanged(boolean isLoginChange) {
        this.mIsLoginChange = isLoginChange;
    }


    public interface UserRankEventListener {
        void onUserRankLevelUp();
    }


    /**
     * 自动登录
     */
    private void autoLogin() {
        autoLogin(null);
    }

    /**
     * 自动登录
     */
    public void autoLogin(OnResponse<User> onResp) {
        // Without a user, only the failure callback runs. A non-empty channel resends the stored
        // third-party credentials; otherwise the stored username and password are used, and null
        // ones end in onLoginError.
        if (mUser == null) {
            if (onResp != null) {
                onResp.onFailure("登录失败");
            }
            return;
        }
        if (!TextUtils.isEmpty(mUser.channel)) {
            thirdLogin(mUser.openid, mUser.channel, mUser.token, mUser.uid, onResp);
        } else {
            login(mUser.username, mUser.password, onResp);
        }
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        if (event == null) return;
        if (!event.isSuccess()) {
            loginError(event.getCode());
        } else if (event.isLogin()) {  //登录
            HTTPConnection.updateCookie();
        }
    }

    /**
     * The context is cast to NavigateCallback, so it must implement it to open the LoginFragment.
     */
    public boolean checkLoginState(Context context) {
        if (isLogin()) {
            return true;
        } else {
            ToastUtil.showToast("账户未登录");
            ((NavigateCallback) context).pushFragment(new LoginFragment(), "");
        }
        return false;
    }

    public boolean isColorTextAble() {
        try {
            // The threshold is rank 5: "5" gives true, "4" gives false. getUser never returns
            // null.
            if (isLogin() && getUser() != null
                    && NumberUtil.stringToInt(getUser().userRank) >= 5) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isVoteAble() {
        try {
            // Same as isColorTextAble, but the minimum rank comes from the app config's
            // vote_allow_rank.
            if (isLogin() && getUser() != null
                    && NumberUtil.stringToInt(getUser().userRank) >= DataCenter.getInstance().getAppConfig().getVote_allow_rank()) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static final int USER_LEVEL_ORDINARY = 0;
    private static final int USER_LEVEL_BRONZE = 1;
    private static final int USER_LEVEL_SLIVER = 2;
    private static final int USER_LEVEL_GOLD = 3;
    private static final int USER_LEVEL_VIOLET_GOLD = 4;
    public static final int USER_LEVEL_BLACK_GOLD = 5;

    private static final String ORDINARY = "普通";
    private static final String BRONZE = "青铜";
    private static final String SLIVER = "白银";
    private static final String GOLD = "黄金";
    private static final String VIOLET_GOLD = "紫金";
    private static final String BLACK_GOLD = "黑金";

    /**
     * Maps level 0 to 5 to its name. Any other value, for example 7 or -1, falls back to the
     * ordinary name.
     */
    public String getLevelName(int level) {
        String levelName;
        switch (level) {
            case USER_LEVEL_ORDINARY:
                levelName = ORDINARY;
                break;
            case USER_LEVEL_BRONZE:
                levelName = BRONZE;
                break;
            case USER_LEVEL_SLIVER:
                levelName = SLIVER;
                break;
            case USER_LEVEL_GOLD:
                levelName = GOLD;
                break;
            case USER_LEVEL_VIOLET_GOLD:
                levelName = VIOLET_GOLD;
                break;
            case USER_LEVEL_BLACK_GOLD:
                levelName = BLACK_GOLD;
                break;
            default:
                levelName = ORDINARY;
                break;
        }
        return levelName;
    }

    public interface OnCheckUserCertifyListener {
        void onCheckResult();
    }

    /**
     * 用户是否认证
     *
     * @param context
     * @param listener
     */
    public void checkUserCertify(final Context context, final OnCheckUserCertifyListener listener) {
        // A "1" response marks the user certified, logs in again and notifies. "2" only notifies.
        // Anything else opens CheckPhoneDialog. Nothing happens when mUser or listener is null.
        mCertifyModel.checkUserCertify(new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                if (mUser != null) {
                    //授权
                    if (listener != null) {
                        if (StringUtils.getStringData(s).equalsIgnoreCase("1")) {
                            mUser.setIsCertified("1");
                            login();
                            listener.onCheckResult();
                        } else if (StringUtils.getStringData(s).equalsIgnoreCase("2")) {
                            listener.onCheckResult();
                        } else {
                            CheckPhoneDialog dialog = CheckPhoneDialog.newInstance()
                                    .setAuthenticationListener(new CheckPhoneDialog.OnAuthenticationListener() {
                                        @Override
                                        public void OnAuthenticationSuccess(String mobile) {
                                            // After phone verification the user is marked
                                            // certified and logged in again. An
                                            // AuthenticationFragment then opens with the mobile
                                            // passed through NumberUtil.encryptionTelephone. The
                                            // context must be both a FragmentActivity and a
                                            // NavigateCallback.
                                            mUser.setIsCertified("1");
                                            login();
                                            AuthenticationFragment authenticationFragment = AuthenticationFragment
                                                    .newInstance(true, NumberUtil.encryptionTelephone(mobile));
                                            authenticationFragment.setListener(listener);
                                            ((NavigateCallback) context).pushFragment(authenticationFragment, "");
                                        }
                                    });
                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                //手机授权
                if (mUser != null) {
                    // On a request error the phone dialog opens directly, and on success the
                    // listener is notified without an AuthenticationFragment.
                    CheckPhoneDialog dialog = CheckPhoneDialog.newInstance()
                            .setAuthenticationListener(new CheckPhoneDialog.OnAuthenticationListener() {
                                @Override
                                public void OnAuthenticationSuccess(String mobile) {
                                    mUser.setIsCertified("1");
                                    login();
                                    listener.onCheckResult();
                                }
                            });
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * 判断是否为节目管理员
     *
     * @param phId
     * @return
     */
    public boolean isProgramAdmin(long phId) {
        // False for no user or id 0. Otherwise each admin id string is parsed and compared: with
        // ["12","30"] and phId 30 it returns true.
        if (mUser == null || phId == 0) {
            return false;
        } else {
            ArrayList<String> list = mUser.getAdminProgramIds();
            for (int i = 0; i < list.size(); i++) {
                if (NumberUtil.stringToLong(list.get(i)) == phId) {
                    return true;
                }
            }
            return false;
        }
    }
}
