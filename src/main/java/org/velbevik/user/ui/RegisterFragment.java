/*
 * Drives a registration screen. It takes the mobile, verification code and password from a
 * RegisterView, validates them, and submits them through UserCenter. It can also carry third-party
 * auth data so the new account is tied to that identity. One factory passes a ResultReceiver and a
 * login callback; the other passes a bind mobile, a channel and an AuthInfo, which onCreate reads
 * back from the arguments. The fragment subscribes to SendCodeTimeLeftManager ticks in onCreate
 * and unsubscribes in onDestroy, and uses those ticks to drive the code button. On success it pops
 * itself and pushes RegisterDetailFragment with the new user; on error code 1026 it can offer a
 * login dialog instead.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.feature.mine.authentication.SendCodeTimeLeftManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.social.share.AuthInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.user.model.AccountModel;
import org.velbevik.user.stat.LoginRegisterStat;
import org.velbevik.user.ui.view.RegisterView;

public class RegisterFragment extends BaseFragment implements OnOpenListener, RegisterView.onRegisterEventListener {
    private RegisterView registerView;
    private OnLoginEventListener loginEventListener;
    /**
     * Set only through the three-argument factory. When non-null, register adds the nickname,
     * openid, avatar, access token and union id to the request, and copies them onto the User the
     * server returns.
     */
    private AuthInfo mAuthInfo;
    /**
     * A non-empty value switches the screen to bind mode: the mobile field is prefilled and
     * locked, the button gets the bind label, and register skips the 1026 login dialog.
     */
    private String mBindMobile;
    /**
     * Sent to the server as "c" only when auth info is present, and copied onto the returned User
     * in the same case.
     */
    private String mChannel;
    private AccountModel accountModel;
    /**
     * Turns the pipe-separated click descriptor in onRegisterClick into a stat map.
     */
    private IStat mStat;
    
    /**
     * Invoked from the login dialog's confirm button with the mobile currently shown in the view.
     */
    public interface OnLoginEventListener {
        void onLoginEvent(String mobile);
    }

    /**
     * The receiver goes into the Bundle only when non-null. The listener is held as a plain field,
     * not in the Bundle.
     */
    public static RegisterFragment newInstance(ResultReceiver resultReceiver, OnLoginEventListener loginEventListener) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        if (resultReceiver != null) {
            bundle.putParcelable("resultReceiver", resultReceiver);
        }
        fragment.setLoginEventListener(loginEventListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty mobile or channel and a null authInfo are left out of the Bundle, so onCreate reads
     * them back as null, which means plain registration.
     */
    public static RegisterFragment newInstance(String mobile,String channel, AuthInfo authInfo) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mobile)) {
            bundle.putString("bindMobile", mobile);
        }
        if (!TextUtils.isEmpty(channel)) {
            bundle.putString("channel", channel);
        }

        if (authInfo != null) {
            bundle.putSerializable("authInfo", authInfo);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new LoginRegisterStat();
        // Registers for countdown ticks before any view exists, which is why onOpen checks
        // registerView for null.
        SendCodeTimeLeftManager.getInstance().setEventListener(this);
        accountModel = new AccountModel();
        // Any failure while reading the arguments is printed and leaves the remaining fields null,
        // so the screen falls back to plain registration without auth data.
        try {
            if (getArguments() != null) {
                mBindMobile = getArguments().getString("bindMobile");
                mChannel = getArguments().getString("channel");
                Serializable serializable = getArguments().getSerializable("authInfo");
                // A null value or a value of another type fails this check, leaving mAuthInfo null
                // instead of throwing on the cast.
                if (serializable instanceof AuthInfo) {
                    mAuthInfo = (AuthInfo) serializable;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerView = new RegisterView(mContext);
        registerView.setListener(this);
        registerView.setMobile(mBindMobile);

        // With no bind mobile the user types the number; otherwise the passed number is shown
        // read-only.
        if (TextUtils.isEmpty(mBindMobile)) {
            registerView.setMobileEnable(true);
            registerView.setRegisterText("注册");
        } else {
            registerView.setMobileEnable(false);
            registerView.setRegisterText("注册并绑定");
        }

        return registerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending code and voice-code requests when the view goes. registerView itself is
        // nulled only in onDestroy, so onOpen and showLoginDialog still see it until then.
        accountModel.cancelAll();
        registerView.unBind();
    }

    @Override
    public void onDestroy() {
        registerView = null;
        // Cancels pending UserCenter calls, which includes an in-flight register request.
        UserCenter.getInstance().cancelAll();
        SendCodeTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    public void setLoginEventListener(OnLoginEventListener loginEventListener) {
        this.loginEventListener = loginEventListener;
    }

    /**
     * 注册
     */
    private void register(String pwd,String mobile,String veryCode){
        
        // The password is sent as MD5.md5Encode of its text, never as plain text. "l" and
        // "regcode" are sent with fixed values on every request.
        HashMap<String, Object> registerMap = new HashMap<>();
        registerMap.put("p", MD5.md5Encode(pwd));
        registerMap.put("m", mobile);
        registerMap.put("vc", veryCode);
        registerMap.put("l", "1");
        registerMap.put("regcode", "");
        if (mAuthInfo != null) {
            registerMap.put("u", mAuthInfo.getNickName());
            registerMap.put("c", mChannel);
            registerMap.put("o", mAuthInfo.getOpenId());
            registerMap.put("img", mAuthInfo.getHeadImgUrl());
            registerMap.put("token", mAuthInfo.getAccessToken());
            // The union id goes into the request only when non-empty, but it is copied onto the
            // returned User unconditionally.
            if (!TextUtils.isEmpty(mAuthInfo.getUnionId())) {
                registerMap.put("uid", mAuthInfo.getUnionId());
            }
        }
        UserCenter.getInstance().register(registerMap, new AjCallback<User>() {
            @Override
            public void onResponse(Result<User> result) {
                // 传入data为success 用户数据统计
                StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "1");
                StatisticManager.getInstance().pushRegisterView();

                ToastUtil.showToast(mContext, "注册成功");
                User user = result.getData();
                // The auth identity is written onto the returned User so RegisterDetailFragment
                // receives it. A server avatar takes priority; the auth avatar only fills an empty
                // one.
                if (mAuthInfo != null) {
                    user.channel = mChannel;
                    user.openid = mAuthInfo.getOpenId();
                    user.token = mAuthInfo.getAccessToken();
                    user.uid = mAuthInfo.getUnionId();
                    if (TextUtils.isEmpty(user.getImgPath())) {
                        user.setImgPath(mAuthInfo.getHeadImgUrl());
                    }
                }
                popFragment();
                pushFragment(RegisterDetailFragment.newInstance(user));

            }

            @Override
            public void onError(String code, String message) {

                // The login dialog opens for code 1026 only in plain registration, that is, with
                // no bind mobile. The failure stat "0" and the server message toast run for every
                // error.
                if (TextUtils.isEmpty(mBindMobile) && TextUtils.equals(code, "1026")) {
                    showLoginDialog();
                }
                // 传入data为fail 用户数据统计
                StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "0");
                ToastUtil.showToast(mContext, message);
            }
        });

    }

    /**
     * Returns once the view is gone, because both the message and the login callback read the
     * mobile from the view. Confirming clears the cached user, passes the mobile to
     * loginEventListener if one is set, and pops this screen.
     */
    private void showLoginDialog() {
        if (registerView == null){
            return;
        }
        DialogBuilder.create(getContext())
                .setMessageText(String.format("手机号码+86 %s已经注册，可以通过密码直接登录", registerView.getMobile()))
                .setConfirmText("登录")
                .setOnConfirmListener(view -> {
                    UserCenter.getInstance().removeCacheUser();
                    if (loginEventListener != null) {
                        loginEventListener.onLoginEvent(registerView.getMobile());
                    }
                    popFragment();
                })
                .setCancelText("取消")
                .buildNormal()
                .show();
    }

    /**
     * 请求验证码
     * @param mobile
     */
    private void sendVerifyCode(String mobile) {
        // Starts the 60-second countdown before the request is sent, so onOpen begins locking the
        // button at once. On error the countdown is cleared and the button reset so the user can
        // retry.
        SendCodeTimeLeftManager.getInstance().setLeftTime(60);
        Map<String, Object> map = new HashMap<>();
        map.put("m", mobile);
        accountModel.sendVerifyCode(map, new AjCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                ToastUtil.showToast(mContext, "验证码已发送，请注意查收");
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);

                SendCodeTimeLeftManager.getInstance().clearCountTime();
                registerView.reSetCodeButton();
                // Here code 1026 opens the login dialog in both modes, unlike in register, where
                // bind mode skips it.
                if (StringUtils.getStringData(code).equalsIgnoreCase("1026")) {
                    showLoginDialog();
                }
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * 请求语音验证码
     * @param mobile
     */
    private void sendVoiceVerifyCode(String mobile){
        // Unlike sendVerifyCode, no countdown is started or cleared. "type" is always sent as 0,
        // and success updates the view's voice text.
        Map<String, Object> map = new HashMap<>();
        map.put("m", mobile);
        map.put("type", 0);

        accountModel.voiceVerifyCode(map, new AjCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                registerView.setVoiceText();
                ToastUtil.showToast(mContext, "语音验证码已发送，请注意查收");
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);

                if (StringUtils.getStringData(code).equalsIgnoreCase("1026")) {
                    showLoginDialog();
                }
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    @Override
    public void onOpen(OpenEvent val) {
        // Verification code countdown tick
        if (val.getType() == SendCodeTimeLeftManager.OPEN_EVENT_SEND_CODE_TIME_LEFT) {
            int time = (int) val.getData();
            if (time <= 0){
                if (registerView != null){
                    registerView.setCodeButtonEnable(true,"重新获取");
                }else {
                    return;
                }
            }else {
                if (registerView != null){
                    registerView.setCodeButtonEnable(false,time+"s");
                }else {
                    return;
                }
            }
        }
    }

    @Override
    public void onCloseClick() {
        popFragment();
    }

    @Override
    public void onGetCodeClick(String mobile) {
        // Pushed before validation, so taps rejected for a badly formatted mobile are counted too.
        StatisticManager.getInstance().pushLoginRegisterStatistics("register","verify");

        if (!MatcherPattern.isMobileLegal(mobile)) {
            ToastUtil.showToast(mContext, "手机号码格式错误");
            return;
        }
        sendVerifyCode(mobile);
    }

    @Override
    public void onRegisterClick(boolean isAgree, String mobile, String code, String pwd) {

        // The pipe-separated descriptor is mapped by LoginRegisterStat and sent on every tap,
        // before any check runs.
        String loginRegisterClick = "2.1.8|1.注册|click|register|center|bar|register|pinfor|ept";
        StatisticManager.getInstance().statClick(mStat.getMaps(loginRegisterClick));

        // Checks run in order: agreement, then empty mobile, code and password, then password
        // format. The first failure pushes join stat "2", shows its toast and stops.
        if (!isAgree){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","2");
            ToastUtil.showToast(mContext, "您必须同意隐私条款才能注册使用，谢谢");
            return;
        }else if(StringUtils.isEmptyData(mobile)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","2");
            ToastUtil.showToast(mContext, "请输入手机号码");
            return;
        }else if(StringUtils.isEmptyData(code)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","2");
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }else if(StringUtils.isEmptyData(pwd)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","2");
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }

        if (!MatcherPattern.isPasswordLegal(pwd)) {
            StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","2");
            ToastUtil.showToast(mContext, "密码格式错误,输入6-20位字符的密码（须由数字和英文字母组成）");
            return;
        }
        register(pwd, mobile, code);
    }

    @Override
    public void onSeverProtocolClick() {
        // The four legal-page handlers each open a fixed page in ExhibitionFragment, using the
        // second argument as the title.
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/terms.html?isShowHeader=true"), "服务协议");
    }

    @Override
    public void onPersonalProtocolClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/privacy.html?isShowHeader=true"), "隐私条款");
    }

    @Override
    public void onCopyrightClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/copyright.html?isShowHeader=true"), "版权声明");
    }

    @Override
    public void onComplaintClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/complaints.html?isShowHeader=true"), "侵权申诉指引");
    }

    @Override
    public void onVoiceCodeClick(String mobile) {
        // Same mobile check as onGetCodeClick, but no stat is pushed for voice codes.
        if (!MatcherPattern.isMobileLegal(mobile)) {
            ToastUtil.showToast(mContext, "手机号码格式错误");
            return;
        }
        sendVoiceVerifyCode(mobile);
    }
}
