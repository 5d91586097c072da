/*
 * Keeps the app's single signed-in user in memory and in storage, runs every login path and tells
 * the rest of the app when the user changes. Password, third-party, auto and forced re-login all
 * go through the private login, which calls UserModel.login; on success it stores the request
 * params on the user so later logins can replay them, then persists the user. When a request fails
 * because its session or token has expired, interceptOnError logs in again and retries that
 * request. Call getInstance, then init(context), before any login, since device ids and location
 * need the stored context.
 */
package com.belnoro.android.base.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoCallback;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.support.frame.utils.GetUtils;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.base.utils.UUIDs;
import com.belnoro.android.stat.StatManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.http.cookie.CookieJarImpl;
import com.belnoro.android.support.http.cookie.store.MemoryCookieStore;
import com.belnoro.android.support.http.interceptor.ErrorInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserCenter implements ErrorInterceptor {

    public static final int USER_LEVEL_ORDINARY = 0;
    public static final int USER_LEVEL_BRONZE = 1;
    public static final int USER_LEVEL_SLIVER = 2;
    public static final int USER_LEVEL_GOLD = 3;
    public static final int USER_LEVEL_VIOLET_GOLD = 4;
    public static final int USER_LEVEL_BLACK_GOLD = 5;
    /**
     * Names for the level codes above, keyed by code; getLevelName reads from here and returns
     * null for any code outside 0 to 5.
     */
    public final SparseArray<String> USER_LEVELS = new SparseArray<String>() {
        {
            put(USER_LEVEL_ORDINARY, "普通");
            put(USER_LEVEL_BRONZE, "青铜");
            put(USER_LEVEL_SLIVER, "白银");
            put(USER_LEVEL_GOLD, "黄金");
            put(USER_LEVEL_VIOLET_GOLD, "紫金");
            put(USER_LEVEL_BLACK_GOLD, "黑金");
        }
    };
    private static final String SP_USER = "user";
    private static final String SP_CACHE_USER = "cacheUser";
    private static final String EARN_URL_TAG = "earn_url";
    /**
     * Created lazily by getInstance, whose synchronized lock keeps two threads from each creating
     * one.
     */
    private static UserCenter mInstance;
    /**
     * Admin grants per user id, held only in memory; wiped when a password or third-party login
     * starts and on logout.
     */
    private final HashMap<Long, Boolean> mAdminAuthority = new HashMap<>();
    /**
     * Listeners are reached by method name: dispatchEvent gets OnLoginEventListener.funcName or
     * OnLogoutEventListener.funcName.
     */
    private final EventListenerManager<EventListener> mEventListenerManager = new EventListenerManager<>();
    private final UserModel mUserModel;
    /**
     * 用户的用户信息。==>会改变
     */
    private User mUser;
    /**
     * 获取缓存下来的用户名和密码 ==>保持不变，除非用户在设置界面退出登录或者注冊成功或第一次登录成功的时候删除
     */
    private User cacheUser;
    /**
     * Callback of the caller waiting on a public login or thirdLogin; used once by onLoginSuccess
     * or onLoginError, then set to null, and a second login started before the first ends replaces
     * it.
     */
    private AjCallback<User> mOnLoginCallback;
    /**
     * User held just before a login request, compared by user id in onLoginSuccess to decide
     * whether a change event is due.
     */
    private User mLastUser;
    /**
     * Weak, so the singleton does not hold the context alive; GetUtils.value may then give null,
     * which initLocation checks for.
     */
    private WeakReference<Context> mContextRef;

    private UserCenter() {
        mUserModel = new UserModel();

        // Runs in the constructor so the cookie jar is in place before any request made through
        // this class.
        changeRouter();
    }

    public boolean hasCacheUser() {
        // cacheUser is filled only by logout, and only for accounts without a third-party channel.
        return cacheUser != null && !TextUtils.isEmpty(cacheUser.username);
    }

    public User getLoginCacheUser() {
        // Never returns null: an empty User stands in when nothing is cached.
        if (cacheUser == null) {
            return new User();
        }
        return cacheUser;
    }

    /**
     * Reads the stored user and cached user back; a stored user has its token pushed to the stat
     * sender and is logged in again with its saved params. Registering as error interceptor is
     * what lets expired sessions reach reLogin.
     */
    public void init(Context context) {
        mContextRef = new WeakReference<>(context);
        mUser = StorageUtils.load(SP_USER, new TypeToken<User>() {
        }.getType());
        cacheUser = StorageUtils.load(SP_CACHE_USER, new TypeToken<User>() {
        }.getType());

        if (mUser != null) {
            updateUserToken(mUser.getUserToken());
            autoLogin(null);
        }
        AjRetrofit.getInstance().addErrorInterceptor(this);
        mUserModel.getUserTags(context);
    }

    public synchronized static UserCenter getInstance() {
        if (mInstance == null)
            mInstance = new UserCenter();
        return mInstance;
    }

    public void cancelAll() {
        mUserModel.cancelAll();
    }

    public boolean hasAdminAuthority(long userId) {
        // Checking containsKey first makes an unknown id give false instead of unboxing a missing
        // value.
        return mAdminAuthority.containsKey(userId) && mAdminAuthority.get(userId);
    }

    public void putAdminAuthority(long userId) {
        mAdminAuthority.put(userId, true);
    }

    private void clearAdminAuthority() {
        mAdminAuthority.clear();
    }

    public boolean isLogin() {
        // All three must hold: a user exists, it is marked logged in, and its token is not empty.
        return mUser != null && mUser.isLogin() && !TextUtils.isEmpty(mUser.getUserToken());
    }

    public User getSimpleUser() {
        // Hands out the live object, possibly null; writes to it change stored state, as
        // initLocation does with city and province.
        return mUser;
    }

    public User getUser() {
        // Creates an empty user if none exists and returns a copy, so callers' edits never touch
        // the stored user.
        if (mUser == null)
            mUser = new User();
        return mUser.clone();
    }

    public String getEarnUrl() {
        return SPUtil.readString(EARN_URL_TAG);
    }

    public void setEarnUrl(String earnUrl) {
        SPUtil.write(EARN_URL_TAG, earnUrl);
    }

    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    private static final String AUTH = "uauth ";

    public String getUserToken() {
        // Empty string with no user; otherwise the prefix plus the raw token, e.g. token abc gives
        // "uauth abc".
        return mUser == null ? "" : AUTH + mUser.getUserToken();
    }

    public void changeRouter() {
        // 从当前route获取并配置cookie
        HashMap<String, String> map = new HashMap<>();
        // The login and register URLs are run through the router helper and mapped to their
        // rewritten form, and a new in-memory cookie store built on that map is installed.
        String domain = AppManager.getInstance().getRouterHelper().replaceUrl("http://api.example/v15/login.php");
        String registerDoamin = AppManager.getInstance().getRouterHelper().replaceUrl("http://api.example/v17/register.php");
        map.put("http://api.example/v15/login.php", domain);
        map.put("http://api.example/v17/register.php", registerDoamin);
        MemoryCookieStore memoryCookieStore = new MemoryCookieStore(map);
        CookieJarImpl cookieJar = new CookieJarImpl(memoryCookieStore);
        AjRetrofit.getInstance().setCookieJar(cookieJar);
    }

    private void login(final Map<String, Object> params, final AjCallback<User> callback) {
        mUserModel.login(params, new AjCallback<User>() {
            @Override
            public void onResponse(User user) {
                super.onResponse(user);
                // Saving the request params on the user is what autoLogin and reLogin later
                // replay.
                user.setLoginParams(params);
                // 登录成功时更新 token
                updateUserToken(user.getUserToken());
                updateUser(user);
                if (callback != null) {
                    callback.onResponse(user);
                }
            }

            @Override
            public void onError(String errno, String error) {
                // Failure runs clearUserToken, which also drops mUser and all cookies, before the
                // caller hears of it.
                super.onError(errno, error);
                // 登录失败时清除token
                clearUserToken();
                if (callback != null) {
                    callback.onError(errno, error);
                }
            }
        });

    }

    /***************************************************注冊*************************************************/

    public void register(HashMap<String, Object> params, final AjCallback<User> onResp) {
        mUserModel.register(params, new AjCallback<User>() {
            @Override
            public void onResponse(User user) {
                super.onResponse(user);
                // Stores the registration params as login params, so a later autoLogin replays
                // them.
                user.setLoginParams(params);
                //登录成功时更新 token
                updateUserToken(user.getUserToken());
                // Unlike login, registration always posts a user change event once the caller has
                // been told.
                updateUser(user);
                if (onResp != null)
                    onResp.onResponse(user);
                //注冊发送广播
                postUserChangeEvent();
            }

            @Override
            public void onError(String errno, String error) {
                super.onError(errno, error);
                //登录失败时清除token
                clearUserToken();
                if (onResp != null)
                    onResp.onError(errno, error);
            }
        });

    }

    /***************************************************登录*************************************************/

    public void thirdLogin(String openid, String channel, String token, String uid, AjCallback<User> callback) {
        // Stores the callback first; the private thirdLogin ends in onLoginSuccess or
        // onLoginError, which use it.
        mOnLoginCallback = callback;
        thirdLogin(openid, channel, token, uid);
    }

    public void login(String username, String password, AjCallback<User> callback) {
        mOnLoginCallback = callback;
        // A null name or password fails at once through onLoginError, which also clears the
        // current user.
        if (username == null || password == null) {
            onLoginError("", "登录失败");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("u", username);
        // The password is sent as an MD5 hash, with the device UUID as "d".
        params.put("p", MD5.md5Encode(password));
        params.put("d", UUIDs.getUUID(GetUtils.value(mContextRef)));
        mLastUser = mUser;
        login(params, new AjCallback<User>() {

            @Override
            public void onResponse(User user) {
                super.onResponse(user);
                StatisticManager.getInstance().pushLoginData("ajmd");
                onLoginSuccess(user);
            }

            @Override
            public void onError(String errno, String error) {
                super.onError(errno, error);
                onLoginError(errno, error);
            }
        });
        // Admin grants are wiped as soon as the request is sent, not when its answer arrives.
        clearAdminAuthority();
    }

    /**
     * Only non-empty values go into params; "uid" is sent only for the exact channel "weixin" with
     * a non-empty old id.
     */
    private void thirdLogin(String openid, String channel, String token, String oldUserId) {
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
        //此处添加Device_Id字段 使用Uuid
        params.put("d", UUIDs.getUUID(GetUtils.value(mContextRef)));

        boolean isWeixin = TextUtils.equals(channel, "weixin");

        if (!TextUtils.isEmpty(oldUserId) && isWeixin) {
            params.put("uid", oldUserId);
        }
        mLastUser = mUser;
        login(params, new AjCallback<User>() {
            @Override
            public void onResponse(User user) {
                super.onResponse(user);
                // The private login has already persisted the user; the third-party ids are copied
                // on and updateUser runs again so the stored copy holds them too.
                user.openid = (String) params.get("u");
                user.channel = (String) params.get("c");
                user.token = (String) params.get("token");
                // This check ignores case, while the request side compared the channel exactly.
                if ("weixin".equalsIgnoreCase(user.channel)) {
                    user.uid = (String) params.get("uid");
                }
                updateUser(user);
                StatisticManager.getInstance().pushLoginData(user.channel);
                onLoginSuccess(user);
            }

            @Override
            public void onError(String errno, String error) {
                super.onError(errno, error);
                onLoginError(errno, error);
            }
        });
        clearAdminAuthority();
    }

    private void onLoginSuccess(User user) {

        //登录的用户变化时发送广播
        boolean isChanged = mLastUser != null && (mLastUser.getUserId() != user.getUserId());
        // False when no user came before, so a first login posts no change event here; last id 5
        // and new id 7 would post one.
        if (isChanged) {
            postUserChangeEvent();
        }
        if (mOnLoginCallback != null) {
            // Passes mUser, the copy updateUser stored, not the user given to this method.
            mOnLoginCallback.onResponse(mUser);
            mOnLoginCallback = null;
        }
        // 用户没有所在城市和省份时进行定位
        if (TextUtils.isEmpty(user.liveCity) && TextUtils.isEmpty(user.liveProvince)) {
            // Location is asked for only when both city and province are empty.
            initLocation(GetUtils.value(mContextRef));
        }
        mEventListenerManager.dispatchEvent(OnLoginEventListener.funcName, user);
    }

    /**
     * Clears user and cookies, then swaps three known error codes for local messages; other codes,
     * and an empty errno as from a null password, keep the given message.
     */
    private void onLoginError(String errno, String error) {
        clearUserToken();
        if (!TextUtils.isEmpty(errno))
            switch (errno) {
                case "1003":
                    error = "用户账号或密码错误";
                    break;
                case "1001":
                    error = "账号不存在";
                    break;
                case "1024":
                    error = "用户被禁言";
                    break;
            }
        if (mOnLoginCallback != null) {
            mOnLoginCallback.onError(errno, error);
            mOnLoginCallback = null;
        }
    }

    public void logout() {
        //删除存储的用户信息
        StorageUtils.remove(SP_USER);
        ErrorReport.setUserId(UUIDs.getUUID(GetUtils.value(mContextRef)));
        if (mUser != null && TextUtils.isEmpty(mUser.channel)) {
            cacheUser = mUser.clone();
            StorageUtils.save(SP_CACHE_USER, mUser);
        }
        mUser = null;
        clearUserToken();
        postUserChangeEvent();
        clearAdminAuthority();
        mEventListenerManager.dispatchEvent(OnLogoutEventListener.funcName);
    }

    private void initLocation(Context context) {
        if (context == null)
            return;
        // Posts the new coordinates to the server and writes the city and province it returns onto
        // the live user; they are not saved to storage here.
        LocationInfoManager.getInstance().requestLocation(new LocationInfoCallback() {
            @Override
            public void onLocationChanged(LocationBean bean) {
                AjRetrofit.getInstance().getServiceImpl(UserServiceImpl.class).postLocation(String.valueOf(bean.getLatitude()), String.valueOf(bean.getLongitude()), new AjCallback<LocationBean>() {
                    @Override
                    public void onResponse(LocationBean data) {
                        super.onResponse(data);
                        if ((data != null) && (getSimpleUser() != null)) {
                            getSimpleUser().liveCity = data.getCity();
                            getSimpleUser().liveProvince = data.getProvince();
                        }
                    }
                });
            }
        });
    }

    public void removeCacheUser() {
        StorageUtils.remove(SP_CACHE_USER);
        cacheUser = null;
    }

    /********************** token ************************/

    private void updateUserToken(String userToken) {
        // Only the stat sender gets the token here; getUserToken builds the header form from
        // mUser.
        StatManager.getInstance().getSender().setUserToken(userToken);
    }

    private void clearUserToken() {
        // Clearing mUser here means isLogin is false after any failed login.
        mUser = null;
        // 清除cookie
        AjRetrofit.getInstance().getCookieJar().getCookieStore().removeAll();
        StatManager.getInstance().getSender().setUserToken(null);
    }

    private void postUserChangeEvent() {
        EventBus.getDefault().post(new MyEventBean(6));
    }

    public void addEventListener(EventListener l) {
        mEventListenerManager.addEventListener(l);
    }

    public void removeEventListener(EventListener l) {
        mEventListenerManager.removeEventListener(l);
    }

    public void updateUser(User oriUser) {
        // Memory keeps a copy while storage gets the given object; any cached login user is
        // dropped from both. A null argument clears mUser and skips the location and error-report
        // updates.
        mUser = oriUser == null ? null : oriUser.clone();
        StorageUtils.save(SP_USER, oriUser);
        removeCacheUser();

        if (mUser != null) {
            LocationInfoManager.getInstance().setSelectLocation(mUser.liveCity, mUser.liveProvince);
            ErrorReport.setUserId(String.valueOf(mUser.getUserId()));
        }
    }

    public int isAdminUser() {
        // 1 only for a logged-in user whose role is 1, else 0.
        return mUser != null && mUser.isLogin() && mUser.role == 1 ? 1 : 0;
    }

    public boolean checkLoginState() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        return checkLoginState(activity);
    }

    /**
     * When not logged in, shows a toast, opens the login screen and returns false.
     */
    public boolean checkLoginState(Context context) {
        //已经登录
        if (isLogin()) {
            return true;
        }
        ToastUtil.showToast(context, "账户未登录");
        //跳转到登录界面
        pushLoginFragment();
        return false;
    }

    /**
     * @implNote 登录回调
     */
    public interface OnLoginEventListener extends EventListener {

        /**
         * The name dispatchEvent is given; it matches the method below.
         */
        String funcName = "onLoginComplete";

        void onLoginComplete(User user);
    }

    /**
     * @implNote 退出登录回调
     */
    public interface OnLogoutEventListener extends EventListener {

        String funcName = "onLogoutComplete";

        void onLogoutComplete();
    }

    /***************************************************实现错误拦截主页*************************************************/
    public void login() {
        // Replays the stored login params without a caller callback.
        autoLogin(null);
    }

    /**
     * With no user, the caller gets error "-1" and logout runs; otherwise the stored params go
     * through the private login, which skips onLoginSuccess and mOnLoginCallback.
     */
    public void autoLogin(final AjCallback<User> onResp) {
        if (mUser == null) {
            if (onResp != null) {
                onResp.onError("-1", "登录失败");
            }
            logout();
            return;
        }
        login(mUser.getLoginParams(), onResp);
    }

    @Override
    public boolean interceptOnError(final BaseCallback callback, Result result) {
        if (!callback.isValid())
            return false;
        //重新登录
        if (result != null && (result.isSessionOverdue() || result.isTokenOverdue()) && isLogin()) {
            return reLogin(callback);
        }
        return false;
    }

    private boolean reLogin(final BaseCallback callback) {
        // If the failed request was itself a login, or no user exists, re-login is not tried: log
        // out, show login and return false so the error proceeds.
        if (mUser == null || callback.getRequestUrl().contains("http://api.example/v15/login.php")) {
            logout();
            // 跳转到登录界面
            pushLoginFragment();
            return false;
        }
        login(mUser.getLoginParams(), new AjCallback<User>() {
            @Override
            public void onResponse(User data) {
                super.onResponse(data);
                mUser = data;
                // The original request runs again only after the new login succeeds; on failure
                // its callback gets the login error instead.
                callback.tryRetry();
            }

            @Override
            public void onError(String errno, String error) {
                super.onError(errno, error);
                //清除登录信息
                logout();
                // 跳转到登录界面
                pushLoginFragment();
                callback.callOnError(new Result(errno, error));
            }
        });
        return true;
    }

    private void pushLoginFragment() {
        Object loginFragment = ARouter.getInstance().build("/user/LoginFragment").navigation();
        Activity activity = AppManager.getInstance().getCurrentActivity();
        // The route result is pushed only if it is a Fragment and an activity is current;
        // otherwise nothing is shown.
        if ((loginFragment instanceof Fragment) && (activity != null)) {
            NavigationStack
                    .getInstance(activity)
                    .pushFragment(((Fragment) loginFragment));
        }
    }

    public String getLevelName(int level) {
        return USER_LEVELS.get(level);
    }
}
