/*
 * Shows a login view built in code and records a click statistic for its close, register,
 * password-login and provider buttons. It signs the user in either with a username and password or
 * through one of three third-party providers, using UserCenter. Any successful login empties the
 * stored favorite-program list, shows a toast and pops this screen through the host activity. A
 * single shared bundle collects the arguments passed to the register screen and to the
 * account-edit screen. The account-edit screen is built inside each provider callback and is
 * pushed only if the server-side third-party login then fails, while the result receiver made in
 * onCreate lets the register screen close this one by sending result code 1.
 */
package org.velbevik.module.user.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.Result;
import org.velbevik.http.OnResponse;
import org.velbevik.module.share.ThirdLoginManager;
import org.velbevik.user.ui.view.LoginView;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

/**
 * Listens both to the login view's button events and to the register screen's login event, so both
 * screens report back to this one instance.
 */
public class LoginFragment extends BaseFragment implements LoginView.onLoginEventListener, RegisterFragment.OnLoginEventListener {

    @Override
    public void onCloseClick() {
        // Records the click, then closes the screen; the host activity must implement
        // NavigateCallback or the cast throws.
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGINWINDOW_CLOSE));
        ((NavigateCallback) mContext).popFragment();
    }

    @Override
    public void onRegisterClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGIN_REGISTER));
        // The same bundle object is reused, so keys stored by an earlier provider callback also
        // reach the register screen. That screen finds the receiver under "resultReceiver", and
        // sending code 1 to it pops this fragment.
        bundle.putParcelable("resultReceiver", rr);
        RegisterFragment fragment = new RegisterFragment();
        // Lets the register screen hand back a mobile number, which onLoginEvent stores and
        // onSupportVisible shows when this screen reappears.
        fragment.setLoginEventListener(this);
        fragment.setArguments(bundle);
        pushFragment(fragment,"注册");
    }

    @Override
    public void onLoginClick(String userName, String passWord) {
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGIN_CENTER_LOGIN));
        // Empty fields are rejected inside login before any request is made.
        login(userName, passWord);
    }

    @Override
    public void onCommonLoginClick() {

    }

    @Override
    public void onForgetPasswordClick() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        pushFragment(fragment,"找回密码");
    }

    @Override
    public void onWXLoginClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGINWINDOW_WECHAT_LOGIN));
        // The provider answers asynchronously. The callback copies the profile into the shared
        // bundle, tags the source as "weixin" under the key "xhxh", and builds the account-edit
        // fragment before starting the request, so the failure path has an instance to push.
        ThirdLoginManager.getInstance().getInfoWX(mActivity, new ThirdLoginManager.OnGetUserInfoListener() {
            @Override
            public void OnGetUserInfo(ThirdLoginManager.UserInfo userInfo) {
                bundle.putString("access_token",userInfo.getAccessToken());
                bundle.putString("openid",userInfo.getOpenId());
                bundle.putString("nickname",userInfo.getNickName());
                bundle.putString("headimgurl",userInfo.getHeadImgUrl());
                bundle.putString("unionid",userInfo.getUnionId());
                bundle.putString("xhxh","weixin");
                bundle.putParcelable("rr",rr);
                userInfoChange = new UserInfoChange();
                userInfoChange.setArguments(bundle);
                // Only this provider also sends its union ID, so it uses the four-argument
                // UserCenter call.
                thirdLoginWeiXin(userInfo.getOpenId(), "weixin", userInfo.getAccessToken(),userInfo.getUnionId());
                // The nickname is shown in the login view while the server request is still
                // running.
                updateName(userInfo.getNickName());
            }
        });
    }

    @Override
    public void onWBLoginClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGINWINDOW_WEIBO_LOGIN));
        ThirdLoginManager.getInstance().getInfoWB(mActivity, new ThirdLoginManager.OnGetUserInfoListener() {
            @Override
            public void OnGetUserInfo(ThirdLoginManager.UserInfo userInfo) {
                bundle.putString("access_token",userInfo.getAccessToken());
                bundle.putString("openid",userInfo.getOpenId());
                bundle.putString("nickname",userInfo.getNickName());
                bundle.putString("headimgurl",userInfo.getHeadImgUrl());
                bundle.putString("xhxh","weibo");
                bundle.putParcelable("rr",rr);
                userInfoChange = new UserInfoChange();
                userInfoChange.setArguments(bundle);
                // Same flow as the first provider but without a union ID, so it goes through the
                // three-argument thirdLogin.
                thirdLogin(userInfo.getOpenId(), "weibo", userInfo.getAccessToken());
                updateName(userInfo.getNickName());

            }
        });
    }

    @Override
    public void onQQLoginClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps(LoginRegisterStat.DP_LOGINWINDOW_QQ_LOGIN));
        ThirdLoginManager.getInstance().getInfoQQ(mActivity, new ThirdLoginManager.OnGetUserInfoListener() {
            @Override
            public void OnGetUserInfo(ThirdLoginManager.UserInfo userInfo) {
                bundle.putString("access_token",userInfo.getAccessToken());
                bundle.putString("openid",userInfo.getOpenId());
                bundle.putString("nickname",userInfo.getNickName());
                bundle.putString("headimgurl",userInfo.getHeadImgUrl());
                bundle.putString("xhxh","qq");
                bundle.putParcelable("rr",rr);
                userInfoChange = new UserInfoChange();
                userInfoChange.setArguments(bundle);
                thirdLogin(userInfo.getOpenId(), "qq", userInfo.getAccessToken());
                updateName(userInfo.getNickName());
            }
        });
    }



    /**
     * Implemented by whoever opens the login screen; it is called from onDestroy whether or not a
     * login succeeded.
     */
    public interface EnterLoginFragmentCallback {
        void onEnterCallback();
    }

    private EnterLoginFragmentCallback mCallback;

    @Override
    public void onLoginEvent(String mobile) {
        // The number is only stored here; the view is updated later in onSupportVisible.
        this.loginMobile = mobile;
    }

    public void setCallback(EnterLoginFragmentCallback callback) {
        mCallback = callback;
    }

    /**
     * Null until a provider callback runs; the failure branches of thirdLogin and thirdLoginWeiXin
     * push whichever instance was built last.
     */
    UserInfoChange userInfoChange;
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    private LoginView loginView;
    /**
     * A shared, mutable argument store: each provider callback overwrites its own keys, and the
     * register screen receives the same object as its arguments.
     */
    public Bundle bundle = new Bundle();
    private ResultReceiver rr;
    private IStat mStat;

    public LoginFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new LoginRegisterStat();
        // With a null handler the result is delivered on whichever thread calls send; only result
        // code 1 closes this screen, and other codes are ignored.
        rr = new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    ((NavigateCallback) mContext).popFragment();

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four values are pushed onto FragmentAgent's stacks and popped back in the same order
        // in the return statement, so pushes and pops must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view is built in code rather than inflated, and this fragment receives all its
        // button events.
        loginView = new LoginView(mContext);
        loginView.setListener(this);
        return FragmentAgent.onCreateView(loginView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private String loginMobile;

    @Override
    protected void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        // Skips the refresh while hidden or before the view exists; otherwise it refills the form
        // with the last mobile from the register screen, which may be null.
        if (!isVisible || loginView == null) {
            return;
        }
        loginView.resetUI(loginMobile);
    }

    private void login(String username, String password) {
        // Blank input, e.g. "  ", stops here with a toast and sends no request.
        if (StringUtils.isBlank(username)) {
            ToastUtil.showToast(mContext, "用户名不能为空");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(mContext, "密码不能为空");
            return;
        }

        UserCenter.getInstance().login(username, password, new OnResponse<User>() {
            @Override
            public void onSuccess(User data, Object attachment) {
                // A null user is ignored: no toast appears and the screen stays open.
                if (data != null) {
                    clearLocalProgram();
                    ToastUtil.showToast(mContext, "登录成功");
                    ((NavigateCallback) mContext).popFragment();
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure only shows the server message, and the screen stays open for another
                // try.
                ToastUtil.showToast(message);
            }
        });
    }

    private void thirdLogin(String openid, String login_source, String access_token ) {
        UserCenter.getInstance().thirdLogin(openid, login_source, access_token, new OnResponse<User>() {
            @Override
            public void onSuccess(User data, Object attachment) {
                if (data != null) {
                    clearLocalProgram();
                    ToastUtil.showToast(mContext, "登录成功");
                    ((NavigateCallback) mContext).popFragment();
                }
            }
            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(mContext, message);
                // A failed third-party login opens the account-edit screen, prefilled with the
                // provider's profile from the shared bundle.
                pushFragment(userInfoChange,"账号信息修改");
            }
        });
    }
    /**
     * Same handling as thirdLogin, plus the union ID in the request.
     */
    private void thirdLoginWeiXin(String openid, String login_source, String access_token, String unionId) {
        UserCenter.getInstance().thirdLogin(openid, login_source, access_token, unionId, new OnResponse<User>() {
            @Override
            public void onSuccess(User data, Object attachment) {
                if (data != null) {
                    clearLocalProgram();
                    ToastUtil.showToast(mContext, "登录成功");
                    ((NavigateCallback) mContext).popFragment();
                }
            }
            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(mContext, message);
                pushFragment(userInfoChange,"账号信息修改");
            }
        });
    }
    @Override
    public void onDestroyView() {
        // Closes the soft keyboard while the login view is still attached.
        Keyboard.close(loginView);
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Relies on onCreateView having created loginView; the enter callback fires only after the
        // view is unbound.
        loginView.unbind();
        mView = null;
        if (mCallback != null) {
            mCallback.onEnterCallback();
        }
        super.onDestroy();
    }
    private void updateName(String nick) {
        // A provider callback can arrive when no login view exists, so the name is applied only
        // when there is one.
        if (loginView != null) {
            loginView.updateName(nick);
        }
    }

    public void clearLocalProgram() {
        try {
            // Serializes a successful Result holding an empty list with Gson and writes it under
            // "favoritePrograms" in the "userdata" preferences; apply saves it in the background.
            Result<ArrayList<Program>> programs = new Result<ArrayList<Program>>(true, new ArrayList<Program>());
            Gson gson = new Gson();
            String userProgramsString = gson.toJson(programs);
            SharedPreferences sp = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("favoritePrograms", userProgramsString);
            editor.apply();
        } catch (Exception e) {
            // Any failure here is only printed, so the login still completes even if the list
            // cannot be cleared.
            e.printStackTrace();
        }
    }
}
