/*
 * Verifies the signed-in user's mobile number with a verification code. Tapping the get-code
 * button checks the number format and sends a "send_verify_code" request; success starts a
 * countdown from 60 whose events relabel that button. Tapping confirm sends "verify_user_mobile"
 * with the number, type and code. Both replies come back to onRecvResult, which tells them apart
 * by their ResultTokens; a successful check marks the user certified, refreshes the login, shows
 * the point from the reply and closes the screen. The countdown listener is registered in onCreate
 * and removed in onDestroy, where pending requests are also cancelled.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.ToastUtil;

/**
 * Receives button clicks, data-layer replies and countdown events; its binder fills the view
 * fields below.
 */
public class MobilePhoneAuthentication extends BaseFragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener{

    private static String TITLE = "手机认证";
    @Bind(R.id.common_back)
    ImageView ivBack;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.edt_mobile_hint)
    TextView edtMobileHint;
    @Bind(R.id.edt_mobile)
    EditText mEdtMobile;
    @Bind(R.id.edt_code)
    EditText mEdtCode;
    @Bind(R.id.btn_get_code)
    TextView mBtnGetCode;
    @Bind(R.id.user_portrait)
    AImageView userPortrait;
    @Bind(R.id.edt_mobile_clear)
    ImageView clearMobile;
    private View view;
    /**
     * Each token marks a request in flight; it is cleared when its reply arrives or when onDestroy
     * cancels it.
     */
    private ResultToken sendVerifyRT;
    private ResultToken verifyUserMobile;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered for the whole fragment lifetime rather than the view's, so
        // events can arrive after ButterKnife.unbind has cleared the fields.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate stores the inflate arguments and the pop calls return them in order, so the
        // layout is inflated without being attached to the container.
        InflateAgent.beginInflate(inflater, R.layout.mobile_phone_authentication, container, false);
        view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Must run before any of the bound fields below is used.
        ButterKnife.bind(this, view);
        commonTitle.setText(this.TITLE);
        // Assumes UserCenter already holds a signed-in user.
        userPortrait.setImageUrl(UserCenter.getInstance().getUser().getImgPath(), 200, 80, "png");
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text, e.g. hidden at "" and
                // shown at "1".
                clearMobile.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);

            }
        });
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        // Cancelling here keeps replies from reaching a destroyed fragment.
        if (sendVerifyRT != null) {
            sendVerifyRT.cancel();
            sendVerifyRT = null;
        }
        if (verifyUserMobile != null) {
            verifyUserMobile.cancel();
            verifyUserMobile = null;
        }
        super.onDestroy();
    }
    private void sendVerifyCode(String mobile) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("m", mobile);
        param.put("t", 1);
        // The parameter t is always 1 here; the token is kept so onRecvResult can recognise the
        // reply.
        sendVerifyRT = DataManager.getInstance().getData("send_verify_code", this, param);
    }

    /**
     * Sends whatever the fields hold; unlike the get-code path, it does no format check before the
     * request.
     */
    private void ClickConfirm(String phone,int type ,String code){
        HashMap<String, Object> param = new HashMap<>();
        param.put("m", phone);
        param.put("t", type);
        param.put("c", code);
        verifyUserMobile = DataManager.getInstance().getData("verify_user_mobile", this, param);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Tokens are compared by identity and cleared before use, so a reply that matches neither
        // pending token is ignored.
        if (resultToken == sendVerifyRT) {
            sendVerifyRT = null;
            if (!result.getSuccess()) {

                ToastUtil.showToast(getActivity(), result.getMessage());
            } else {
                // Starts the countdown at 60; onOpen then disables the button and labels it with
                // the remaining count.
                SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                ToastUtil.showToast(getActivity(), "验证码已发送，请注意查收");
            }
        }else if(resultToken == verifyUserMobile){
            verifyUserMobile = null;
            if (!result.getSuccess()) {
                // Falls back to a fixed failure text when the result carries no message.
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "手机验证失败");
            }else{
                ToastUtil.showToast(getActivity(), "手机验证成功");
                // Sets the cached user's certified flag to "1" before asking UserCenter to log in
                // again.
                UserCenter.getInstance().getSimpleUser().setIsCertified("1");
                UserCenter.getInstance().login();

                try {
                    // Any exception while reading or showing the point, such as a missing meta map
                    // or a wrong type, is printed and ignored, so the screen still closes.
                    Point point = (Point) result.getMeta().get("point");
                    MyDialogUtil.pointToast(getActivity(),point);
                } catch ( Exception e) {
                    e.printStackTrace();
                }
                ((NavigateCallback)getActivity()).popFragment();
            }
        }
    }

    @OnClick({R.id.common_back, R.id.edt_mobile_clear, R.id.btn_get_code, R.id.change_phone})
    @Override
    public void onClick(View view) {
        // Records the click; the binder's listeners also route taps here.
        ClickAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.common_back:
                // 返回
                popFragment();
                break;
            case R.id.edt_mobile_clear:
                // 清除手机号码
                mEdtMobile.setText("");
                mEdtMobile.requestFocus();
                break;
            case R.id.btn_get_code:
                // 发送验证码
                String mobile = mEdtMobile.getText().toString();
                // An invalid number stops here with a toast, and no request is sent.
                if (!MatcherPattern.isMobileLegal(mobile)) {
                    ToastUtil.showToast(getActivity(), "手机号码格式错误");
                } else {
                    sendVerifyCode(mobile);
                }
                break;
            case R.id.change_phone:
                String mobileNumber =  mEdtMobile.getText().toString();
                String code = mEdtCode.getText().toString();
                // Confirmation always sends type 1.
                ClickConfirm(mobileNumber, 1,code);
                break;
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 23: countdown tick for the verification code resend button
        if(event.getType() == 23) {
            // The payload is unboxed as an Integer. For example, 5 shows "5s" and blocks clicks,
            // while 0 or less re-enables the button with the retry text.
            int timeLeft = (Integer) event.getData();
            // The button is null after onDestroyView, so ticks that arrive between then and
            // onDestroy change nothing.
            if (mBtnGetCode != null) {
                if (timeLeft <= 0) {
                    mBtnGetCode.setClickable(true);
                    mBtnGetCode.setText("重新获取");
                } else{
                    mBtnGetCode.setClickable(false);
                    mBtnGetCode.setText(timeLeft + "s");
                }
            }
        }
    }
}
