/*
 * Drives a password-reset screen: it builds a ForgetPasswordView, takes its click callbacks,
 * checks the input locally and sends SMS-code, voice-code and reset requests through AccountModel.
 * The resend countdown lives in the SendCodeTimeLeftManager singleton. sendCode sets it to 60, and
 * the manager's open events come back through onOpen, which rewrites the view's timer text. The
 * fragment registers with the manager in onCreate, and in onDestroy it unregisters, calls
 * cancelAll on the model and unbinds the view. A mobile number given to newInstance travels in the
 * arguments and is shown as a fixed number.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.feature.mine.authentication.SendCodeTimeLeftManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.user.model.AccountModel;
import org.velbevik.user.ui.view.ForgetPasswordView;

public class ForgetPasswordFragment extends BaseFragment implements ForgetPasswordView.ForgetPasswordEventListener, OnOpenListener {

    private ForgetPasswordView forgetPasswordView;

    private String mMobile;

    private AccountModel accountModel;

    /**
     * The number is stored under "mobile", the key onCreate reads back. A null or empty number is
     * allowed; the view is then left editable.
     */
    public static ForgetPasswordFragment newInstance(String mobile) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onCreateView has built the view, so onOpen must tolerate a
        // null forgetPasswordView.
        SendCodeTimeLeftManager.getInstance().setEventListener(this);
        if (getArguments() != null) {
            mMobile = getArguments().getString("mobile");
        }
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        forgetPasswordView = new ForgetPasswordView(mContext);
        forgetPasswordView.setListener(this);
        // TextUtils.isEmpty covers both null and "", so only a real number fixes the field.
        if (!TextUtils.isEmpty(mMobile)) {
            forgetPasswordView.setFixedMobile(mMobile);
        }
        return forgetPasswordView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must mirror the registration in onCreate, or the singleton would keep calling back
        // into a destroyed fragment.
        SendCodeTimeLeftManager.getInstance().removeEventListener(this);
        accountModel.cancelAll();
        if (forgetPasswordView != null) {
            forgetPasswordView.unBind();
        }
    }


    private void sendCode(String mobile) {
        // The countdown starts before the request goes out, so the button locks at once. On
        // failure, onError clears the count and resets the text so the user can retry straight
        // away.
        SendCodeTimeLeftManager.getInstance().setLeftTime(60);
        Map<String, Object> params = new HashMap<>();
        params.put("m", mobile);
        accountModel.userVerifyCode(params, new AjCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                ToastUtil.showToast(mContext, "验证码已发送");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                SendCodeTimeLeftManager.getInstance().clearCountTime();
                forgetPasswordView.reSetTimeText();
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }

    /**
     * Unlike sendCode, this does not touch the countdown; on success it only switches the voice
     * text and shows a toast.
     */
    private void sendVoiceCode(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("m", mobile);
        params.put("type", 1);
        accountModel.voiceVerifyCode(params, new AjCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                forgetPasswordView.setVoiceText(true);
                ToastUtil.showToast(mContext, "语音验证码已发送，请注意查收");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                ToastUtil.showToast(getActivity(), errorMessage);
            }
        });
    }

    private void resetPassword(String mobile, String code, String pwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("m", mobile);
        params.put("c", code);
        // The server receives the MD5 hash of the new password under "p", never the plain text.
        params.put("p", MD5.md5Encode(pwd));
        accountModel.resetPassword(params, new AjCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                ToastUtil.showToast(mContext, "重设密码成功");
                // On success the screen closes itself; on error it stays open with the server's
                // message.
                popFragment();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                ToastUtil.showToast(mContext, errorMessage);
            }
        });

    }


    @Override
    public void onBackClick() {
        popFragment();
    }

    @Override
    public void onGetCodeClick(String phone) {
        // Only emptiness is checked here; the number's format is checked only on reset.
        if (StringUtils.isEmptyData(phone)) {
            ToastUtil.showToast(getActivity(), "请输入手机号码");
            return;
        }
        // 获取验证码
        sendCode(phone);
    }

    @Override
    public void onVoiceCodeClick(String phone) {
        if (StringUtils.isEmptyData(phone)) {
            ToastUtil.showToast(getActivity(), "请输入手机号码");
            return;
        }
        // 获取语音验证码
        sendVoiceCode(phone);
    }

    @Override
    public void onResetPasswordClick(String mobile, String code, String newPwd, String newPwdConfirm) {
        if (StringUtils.isEmptyData(mobile)) {
            ToastUtil.showToast(getActivity(), "请输入手机号码");
            return;
        }
        if (!MatcherPattern.isMobileLegal(mobile)) {
            ToastUtil.showToast(getActivity(), "手机号码格式错误");
            return;
        }
        if (StringUtils.isEmptyData(code)) {
            ToastUtil.showToast(getActivity(), "请输入验证码");
            return;
        }
        if (!MatcherPattern.isVerifyCodeLegal(code)) {
            ToastUtil.showToast(getActivity(), "验证码格式错误");
            return;
        }
        if (StringUtils.isEmptyData(newPwd)) {
            ToastUtil.showToast(getActivity(), "请输入密码");
            return;
        }
        if (!MatcherPattern.isPasswordLegal(newPwd)) {
            ToastUtil.showToast(getActivity(), "密码格式错误,输入6-20位字符的密码（须由数字和英文字母组成）");
            return;
        }
        // A null confirmation also fails here, since equals(null) is false.
        if (!newPwd.equals(newPwdConfirm)) {
            ToastUtil.showToast(getActivity(), "密码重复错误");
            return;
        }
        resetPassword(mobile, code, newPwd);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Events of other types are ignored. The data is unboxed as an Integer tick count.
        if (event.getType() == SendCodeTimeLeftManager.OPEN_EVENT_SEND_CODE_TIME_LEFT) {
            int timeLeft = (Integer) event.getData();
            if (forgetPasswordView == null) return;
            // At zero or below, the view gets true and the retry label. Otherwise a value such as
            // 42 becomes false with "42s".
            if (timeLeft <= 0) {
                forgetPasswordView.setTimeText(true, "重新获取");
            } else {
                forgetPasswordView.setTimeText(false, timeLeft + "s");
            }
        }
    }
}
