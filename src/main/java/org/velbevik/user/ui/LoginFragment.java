/*
 * Drives the login screen. A LoginView reports user actions to this fragment, which turns them
 * into password login, third-party OAuth login, registration, or binding a third-party identity to
 * a mobile account, through UserCenter and AccountModel. Arguments from the three-argument
 * newInstance are read in onCreate into mBindMobile, mChannel and mAuthInfo. A non-empty
 * mBindMobile puts the screen into bind mode, where a successful login or merge check ends in
 * bindUserUnion instead of a plain pop. When the fragment is destroyed, any
 * EnterLoginFragmentCallback is told whether a user is now logged in.
 */
package org.velbevik.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;

import java.io.Serializable;
import java.util.HashMap;

import org.velbevik.user.model.AccountModel;
import org.velbevik.user.model.bean.UserMerge;
import org.velbevik.user.presenter.SimpleAuthListener;
import org.velbevik.user.stat.LoginRegisterStat;
import org.velbevik.user.ui.account.AccountMergeDialog;
import org.velbevik.user.ui.account.BindMobileFragment;
import org.velbevik.user.ui.account.DialogHelper;
import org.velbevik.user.ui.view.LoginView;

/**
 * Implements three listener interfaces, so the view, the register screen and the bind-mobile
 * screen all send their events into this one instance and share its fields.
 */
public class LoginFragment extends BaseFragment implements LoginView.onLoginEventListener, RegisterFragment.OnLoginEventListener, BindMobileFragment.FragmentListener {

    /**
     * Created in onCreateView; it is null before that, which onSupportVisible and updateName check
     * for.
     */
    private LoginView loginView;
    /**
     * Turns the pipe-separated descriptor that each click handler passes into the map sent to
     * StatisticManager.
     */
    private IStat mStat;


    /**
     * Called from onDestroy with the login state at that moment, so a caller of checkLoginState
     * can react once the pushed login screen closes.
     */
    public interface EnterLoginFragmentCallback {
        void onEnterCallback(boolean isLogin);
    }


    /**
     * 检查登录是否登录
     */
    public static boolean checkLoginState(Context context) {
        // Same as the two-argument form, with no callback to notify.
        return checkLoginState(context, null);
    }

    /**
     * Returns true at once when a user is logged in. Otherwise it shows a toast, pushes a fresh
     * login fragment carrying the callback, and returns false, so the caller should wait for the
     * callback instead of going on.
     */
    public static boolean checkLoginState(Context context, EnterLoginFragmentCallback callback) {
        if (UserCenter.getInstance().isLogin()) {
            return true;
        } else {
            ToastUtil.showToast(context, "账户未登录");
            LoginFragment loginFragment = LoginFragment.newInstance();
            loginFragment.setCallback(callback);
            NavigationStack.getInstance(context).pushFragment(loginFragment);
            return false;
        }
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    /**
     * Each empty or null argument is left out of the bundle, so onCreate reads null for it. For
     * example, newInstance(null, ch, null) stores only the channel key, which leaves mBindMobile
     * null and the screen in normal mode.
     */
    public static LoginFragment newInstance(String mobile, String channel, AuthInfo info) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mobile)) {
            bundle.putString("bindMobile", mobile);
        }
        if (!TextUtils.isEmpty(channel)) {
            bundle.putString("channel", channel);
        }
        if (null != info) {
            bundle.putSerializable("authInfo", info);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set only through setCallback; fragments made by the three-argument newInstance keep it null
     * unless it is set afterwards.
     */
    private EnterLoginFragmentCallback mCallback;

    public void setCallback(EnterLoginFragmentCallback callback) {
        mCallback = callback;
    }

    /**
     * A non-empty value switches onSupportVisible, onLoginClick and login into bind mode.
     */
    private String mBindMobile;
    private String mChannel;
    /**
     * The third-party identity to attach after login; bindUserUnion passes it, together with
     * mChannel, to AccountModel.buildParam.
     */
    private AuthInfo mAuthInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBindMobile = getArguments().getString("bindMobile");
            mChannel = getArguments().getString("channel");
            // The instanceof check leaves mAuthInfo null when the key is absent or holds another
            // type, so no ClassCastException is thrown.
            Serializable obj = getArguments().getSerializable("authInfo");
            if (obj instanceof AuthInfo) {
                mAuthInfo = (AuthInfo) obj;
            }
        }
        // Created here, before any click can arrive, because checkAndBind, bindUserUnion and
        // onDestroyView use these helpers directly.
        mDialogHelper = new DialogHelper(mContext);
        mAccountModel = new AccountModel();
        mStat = new LoginRegisterStat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginView = new LoginView(mContext);
        loginView.setListener(this);
        return loginView;
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        // Refills the form each time the fragment becomes visible, for example on return from
        // RegisterFragment. Bind mode shows the fixed bind mobile. Otherwise a cached user is
        // shown if there is one, and failing that the last mobile reported through onLoginEvent,
        // which is null if none was reported.
        if (isVisible) {
            if (loginView != null) {
                boolean isLogin = UserCenter.getInstance().isLogin();
                if (!TextUtils.isEmpty(mBindMobile)) {
                    loginView.setNormalUI(mBindMobile, true, isLogin);
                } else {
                    if (UserCenter.getInstance().hasCacheUser()) {
                        loginView.setCacheUI(UserCenter.getInstance().getLoginCacheUser());
                    } else {
                        loginView.setNormalUI(loginMobile, false, isLogin);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard and dismisses every helper dialog before the view is torn down, so
        // neither outlives it.
        Keyboard.close(loginView);
        mDialogHelper.dismissAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginView.unbind();
        // Runs on every destroy, whether the user logged in, pressed close or left some other way;
        // the flag is read fresh from UserCenter.
        if (mCallback != null) {
            mCallback.onEnterCallback(UserCenter.getInstance().isLogin());
        }
    }

    @Override
    public void onCommonLoginClick() {
    }

    @Override
    public void onCloseClick() {
        //统计
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.\u8fd4\u56de|click|login|nav|block|back|close|ept"));
        popFragment();
    }

    @Override
    public void onRegisterClick() {
        //统计
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.\u6ce8\u518c|click|login|nav|block|register|register|ept"));
        // The receiver is built with a null Handler, so onReceiveResult runs on the thread that
        // sends the result. Result code 1 from RegisterFragment also pops this screen, and any
        // other code leaves it in place.
        pushFragment(RegisterFragment.newInstance(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    popFragment();
                }
            }
        }, this));
    }

    @Override
    public void onLoginClick(String mobile, String password) {
        // In bind mode with a user already logged in, the typed mobile is ignored and the password
        // is checked against mBindMobile for a merge. Otherwise the click is recorded, the
        // keyboard is closed and a normal login runs.
        if (!TextUtils.isEmpty(mBindMobile) && UserCenter.getInstance().isLogin()) {
            checkAndBind(mBindMobile, password);
        } else {
            //统计
            StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.\u767b\u5165|click|login|center|bar|login|person|ept"));
            Keyboard.close(loginView);
            login(mobile, password);
        }
    }

    @Override
    public void onForgetPasswordClick() {
        // Passes mBindMobile, which is null outside bind mode.
        pushFragment(ForgetPasswordFragment.newInstance(mBindMobile), "找回密码");
    }

    @Override
    public void onWXLoginClick() {
        //统计
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.wechat login|click|login|foot|bar|wechat|wechat|ept"));
        // Each third-party button follows this path: the OAuth result goes to thirdLogin with a
        // fixed channel name, and the nickname is shown in the view straight away, before the
        // server answers.
        SocialApi.get().doOauthVerify(mActivity, PlatformType.WEIXIN, new SimpleAuthListener<AuthInfo>() {
            @Override
            public void onComplete(PlatformType platformType, AuthInfo result) {
                thirdLogin("weixin", result);
                updateName(result.getNickName());
            }
        });
    }

    @Override
    public void onWBLoginClick() {
        //统计
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.weibo login|click|login|foot|bar|weibo|weibo|ept"));
        SocialApi.get().doOauthVerify(mActivity, PlatformType.SINA_WB, new SimpleAuthListener<AuthInfo>() {
            @Override
            public void onComplete(PlatformType platformType, AuthInfo result) {
                thirdLogin("weibo", result);
                updateName(result.getNickName());
            }
        });
    }

    @Override
    public void onQQLoginClick() {
        //统计
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.qq login|click|login|foot|bar|qq|qq|ept"));
        SocialApi.get().doOauthVerify(mActivity, PlatformType.QQ, new SimpleAuthListener<AuthInfo>() {
            @Override
            public void onComplete(PlatformType platformType, AuthInfo result) {
                thirdLogin("qq", result);
                updateName(result.getNickName());
            }
        });
    }


    /**
     * The last mobile reported by the view; onSupportVisible uses it to refill the field in normal
     * mode.
     */
    private String loginMobile;

    @Override
    public void onLoginEvent(String mobile) {
        loginMobile = mobile;
    }

    /**
     * Called by BindMobileFragment when the user skips binding. It registers an account from the
     * third-party profile using short server keys, then runs thirdLogin again with the same
     * channel and info. Errors only show the message.
     */
    @Override
    public void onClickJumpOffBindMobile(String platform, AuthInfo info) {
        final String channel = platform;
        final AuthInfo authInfo = info;
        HashMap<String, Object> map = new HashMap<>();
        map.put("u", info.getNickName());
        map.put("o", info.getOpenId());
        map.put("img", info.getHeadImgUrl());
        map.put("token", info.getAccessToken());
        map.put("c", channel);
        map.put("l", "1");
        // The union id key is sent only when it is present.
        if (!TextUtils.isEmpty(info.getUnionId())) {
            map.put("uid", info.getUnionId());
        }
        UserCenter.getInstance().register(map, new AjCallback<User>() {
            @Override
            public void onResponse(User result) {
                thirdLogin(channel, authInfo);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }


    private AccountModel mAccountModel;
    private DialogHelper mDialogHelper;

    /**
     * 检查合并
     */
    private void checkAndBind(final String mobile, final String passWord) {
        // Sends the mobile and the MD5 hash of the password to checkUserUnion. Status 0 binds
        // straight away through bindUserUnion. Status 1 opens AccountMergeDialog with the merge
        // data and the raw password, so the user can confirm. Any other status does nothing.
        // Errors appear in a dialog rather than as a toast.
        HashMap<String, Object> map = new HashMap<>();
        map.put("m", mobile);
        map.put("p", MD5.md5Encode(passWord));
        mAccountModel.checkUserUnion(map, new AjCallback<UserMerge>() {
            @Override
            public void onResponse(final UserMerge userMerge) {
                switch (userMerge.getStatus()) {
                    case 0: {
                        bindUserUnion();
                        break;
                    }
                    case 1: {
                        AccountMergeDialog mergeDialog = AccountMergeDialog.newInstance(userMerge, mobile, passWord);
                        mergeDialog.show(getChildFragmentManager(), "");
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                mDialogHelper.showError(message);
            }
        });
    }


    private void login(String mobile, String password) {
        // The checks run in order and stop at the first failure: blank mobile, then blank
        // password, then an unsolved slider.
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showToast(mContext, "用户名不能为空");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(mContext, "密码不能为空");
            return;
        }
        if (loginView.isNeedSlide()) {
            ToastUtil.showToast(mContext, "向右滑动验证");
            return;
        }
        UserCenter.getInstance().login(mobile, password, new AjCallback<User>() {
            @Override
            public void onResponse(User user) {
                // In bind mode, the logged-in simple user is given the channel and third-party ids
                // before bindUserUnion runs. This happens only when both mAuthInfo and that user
                // exist; otherwise bindUserUnion still runs.
                if (!TextUtils.isEmpty(mBindMobile)) {
                    User simpleUser = UserCenter.getInstance().getSimpleUser();
                    if (null != mAuthInfo && null != simpleUser) {
                        simpleUser.channel = mChannel;
                        simpleUser.openid = mAuthInfo.getOpenId();
                        simpleUser.token = mAuthInfo.getAccessToken();
                        simpleUser.uid = mAuthInfo.getUnionId();
                    }
                    bindUserUnion();
                } else {
                    ToastUtil.showToast(mContext, "登录成功");
                    popFragment();
                }

            }

            @Override
            public void onError(String errorCode, String message) {
                // Error 1004 shows the slider and stores the current time in preferences under
                // show_slider. Every error, 1004 included, shows its message centred.
                if (errorCode.equalsIgnoreCase("1004")) {
                    loginView.showSlider();
                    SPUtil.write("show_slider", Long.valueOf(System.currentTimeMillis()));
                }
                ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        });
    }

    private void thirdLogin(final String platform, final AuthInfo userInfo) {
        // A null result from the OAuth flow ends here without any message.
        if (null == userInfo) {
            return;
        }
        UserCenter.getInstance().thirdLogin(userInfo.getOpenId(), platform, userInfo.getAccessToken(), userInfo.getUnionId(), new AjCallback<User>() {
            @Override
            public void onResponse(User result) {
                ToastUtil.showToast(mContext, "登录成功");
                popFragment();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Error 1001 opens BindMobileFragment with this fragment as its listener, so the
                // user can bind a mobile or skip through onClickJumpOffBindMobile. Other errors
                // only show the message.
                if (TextUtils.equals(errorCode, "1001")) {
                    LoginFragment.this.pushFragment(BindMobileFragment.newInstance(platform, userInfo, LoginFragment.this), "账号绑定");
                } else {
                    ToastUtil.showToast(mContext, message);
                }
            }
        });
    }

    /**
     * 三方登录后更新用户名
     */
    private void updateName(String name) {
        // Skips the update when the view was never created.
        if (loginView != null) {
            loginView.updateName(name);
        }
    }


    //绑定
    private void bindUserUnion() {
        // Builds the bind parameters from mChannel and mAuthInfo, which are both set only by
        // arguments. On success it pops through NavigationStack by the LoginFragment class instead
        // of calling popFragment.
        HashMap<String, Object> map = mAccountModel.buildParam(mChannel, mAuthInfo);
        mAccountModel.bindUserUnion(map, new AjCallback() {
            @Override
            public void onResponse(Object result) {
                ToastUtil.showToast(mContext, "登录成功");
                NavigationStack.getInstance(mContext).popFragmentBy(LoginFragment.class);
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });

    }

}
