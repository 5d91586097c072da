/*
 * Runs the first step of changing a bound mobile. It shows the current number masked, sends a
 * verification code to it, and, once the user enters the code, asks UserModel to unbind the
 * number. The number comes from the arguments and is cut to at most 11 characters by
 * getMobileString before it is displayed or sent. Views are injected by the generated ViewBinder
 * in onCreateView and all clicks arrive at onClick. Countdown ticks, subscribed in onCreate and
 * removed in onDestroy, drive the code button label. A successful unbind posts MyEventBean(25) on
 * EventBus and pushes BindMobileFragment.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.feature.mine.authentication.SendCodeTimeLeftManager;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.user.ui.account.BindMobileFragment;
import org.greenrobot.eventbus.EventBus;

public class UnBindMobileFragment extends BaseFragment implements View.OnClickListener, OnOpenListener {
    /**
     * These fields are package-private so the generated ViewBinder can assign them; they stay null
     * until ButterKnife.bind runs.
     */
    ImageView ivBack;
    TextView commonTitle;
    TextView tvHint;
    EditText mEdtCode;
    AImageView userPortrait;
    TextView mBtnGetCode;

    private String mobile;
    private UserModel model;

    public static UnBindMobileFragment newInstance(String mobile){
        UnBindMobileFragment fragment = new UnBindMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new UserModel();
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        mobile = getArguments().getString("mobile");
        SendCodeTimeLeftManager.getInstance().setEventListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation goes through InflateAgent, and the view returned by endInflate becomes mView,
        // which ButterKnife binds and Keyboard.close later uses.
        InflateAgent.beginInflate(inflater, R.layout.fragment_unbind_phone, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        commonTitle.setText("原手机号码解绑");
        userPortrait.showSmallImage(UserCenter.getInstance().getUser().getImgPath());
        // Only an exactly 11-character number is masked. replace(3,7) swaps characters 3 to 6, so
        // 12345678901 becomes 123****8901. Any other length leaves the layout's default hint.
        StringBuilder sb = new StringBuilder(getMobileString());
        if (sb.length() == 11){
            String mobile = String.format(Locale.CHINA, "发送验证码至%s的手机，进行解绑", sb.replace(3,7,"****"));
            tvHint.setText(mobile);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
        SendCodeTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    /**
     * Returns "" for null or empty input, otherwise at most the first 11 characters; for example,
     * 123456789012 gives 12345678901.
     */
    private String getMobileString(){
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        if (mobile.length() > 11){
            return mobile.substring(0, 11);
        }else {
            return mobile;
        }
    }

    /**
     * 请求验证码
     */
    private void sendVerifyCode(String mob) {
        // The 60-second countdown starts before the request. onError clears it and restores the
        // button by hand.
        SendCodeTimeLeftManager.getInstance().setLeftTime(60);
        String mobile = mob;
        HashMap<String, Object> map = new HashMap<>();
        map.put("m", mobile);

        model.sendVerifyCodeNew(map, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                ToastUtil.showToast(mContext, "验证码已发送，请注意查收");
            }

            @Override
            public void onError( String code, String message) {
                super.onError(code, message);

                SendCodeTimeLeftManager.getInstance().clearCountTime();
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setText("获取验证码");
                ToastUtil.showToast(mContext, message);
            }
        });

    }

    /**
     * Sends the number as "m" and the code as "c". On success it closes the keyboard, posts the
     * event and moves on to binding a new number.
     */
    private void ClickConfirm(String mob,String code){
        HashMap<String, Object> params = new HashMap<>();
        params.put("m",mob);
        params.put("c",code);

        model.unBindMobile(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                Keyboard.close(mView);

                EventBus.getDefault().post(new MyEventBean(25));
                pushFragment(BindMobileFragment.newInstance(), "手机认证");
            }

            @Override
            public void onError( String code, String message) {
                super.onError(code, message);
                // Falls back to a fixed failure text when the server sends no message.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(message) ? "手机验证失败" : message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.unbind_phone:
                // The code is checked only for emptiness. The number sent is the truncated value
                // from getMobileString, not the raw argument.
                String code = mEdtCode.getText().toString();
                if (StringUtils.isEmptyData(code)){
                    ToastUtil.showToast(mContext,"请输入验证码");
                    return;
                }
                ClickConfirm(getMobileString(),code);
                break;
            case R.id.common_back:
                popFragment();
                break;
            case R.id.btn_get_code:
                // The format check runs on the truncated number, so no code is requested for a
                // malformed or empty one.
                if (!MatcherPattern.isMobileLegal(getMobileString())) {
                    ToastUtil.showToast(getActivity(), "手机号码格式错误");
                    return;
                }
                sendVerifyCode(getMobileString());
                break;
                default:
                    break;
        }
    }

    @Override
    public void onOpen(OpenEvent val) {
        // Verification code countdown tick
        if (val.getType() == SendCodeTimeLeftManager.OPEN_EVENT_SEND_CODE_TIME_LEFT) {
            // Returns while views are unbound. Otherwise it uses the same label rule as
            // registration: 0 or less makes the button clickable with the retry label, and a
            // positive count such as 5 blocks clicks and shows "5s".
            int time = (int) val.getData();
            if (mBtnGetCode == null){
                return;
            }
            if (time <= 0){
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setText("重新获取");
            }else {
                mBtnGetCode.setClickable(false);
                mBtnGetCode.setText(time +"s");
            }
        }
    }
}
