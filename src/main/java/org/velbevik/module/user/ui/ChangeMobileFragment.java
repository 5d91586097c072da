/*
 * Lets a logged-in user change their mobile number: enter a new number, request a code, then
 * confirm with that code. Both requests go through DataManager with this fragment as the
 * OnRecvResultListener, and each reply is matched to its request by comparing the returned
 * ResultToken with the stored one. The code countdown comes back from the shared
 * SendCodeTimeLeftManager through onOpen, which disables the get-code button while time remains.
 * When the change succeeds, the user is logged out, an event carrying the new number is posted and
 * the account fragment is popped.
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
import org.velbevik.activity.MainActivityV2;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.MyEventBean;
import org.velbevik.entity.Point;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class ChangeMobileFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener {
    @Bind(R.id.common_back)
    ImageView ivBack;
    @Bind(R.id.edt_mobile_clear)
    ImageView clearMobile;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.edt_mobile_hint)
    TextView edtMobileHint;
    @Bind(R.id.edt_mobile)
    EditText mEdtMobile;
    @Bind(R.id.edt_code)
    EditText mEdtCode;                 //验证码
    @Bind(R.id.user_portrait)
    AImageView userPortrait;
    @Bind(R.id.btn_get_code)
    TextView mBtnGetCode;
    /**
     * sendVerifyRT and verifyUserMobile hold the tokens of pending requests. A non-null value
     * means a reply is still expected; each is reset to null when its reply arrives or when
     * onDestroy cancels it.
     */
    private ResultToken sendVerifyRT;
    private static String TITLE = "手机号更换";
    /**
     * Root view inflated in onCreateView; it is what ButterKnife binds to.
     */
    private View view;
    private ResultToken verifyUserMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The countdown listener is registered here and removed in onDestroy, so events can arrive
        // while no view is bound. onOpen's null check on mBtnGetCode covers that case.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The container is passed with attachToRoot false, so layout params come from the
        // container but the view is not added to it here.
        InflateAgent.beginInflate(inflater, R.layout.mobile_phone_authentication, container, false);
        view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, view);

        commonTitle.setText(TITLE);
        // Requires a logged-in user, because getUser() is dereferenced with no null check.
        userPortrait.setImageUrl(UserCenter.getInstance().getUser().getImgPath(), 200, 80, "png");          //加载用户头像

        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. For example, the clear
                // button sets "", and this listener then hides the icon again.
                clearMobile.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling and nulling both tokens means a late reply no longer matches either field in
        // onRecvResult, so it is ignored.
        if (sendVerifyRT != null) {
            sendVerifyRT.cancel();
            sendVerifyRT = null;
        }
        if (verifyUserMobile != null) {
            verifyUserMobile.cancel();
            verifyUserMobile = null;
        }
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        super.onDestroy();
    }

    /**
     * Sends the number under "m" with "t" set to 7. A repeated request overwrites the stored
     * token, so only the reply to the latest request is matched in onRecvResult.
     */
    private void sendVerifyCode(String mobile) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("m", mobile);
        param.put("t", 7);
        sendVerifyRT = DataManager.getInstance().getData("send_verify_code", this, param);
    }

    /**
     * Sends the new number under "m" and the code under "c". onRecvResult later reads "m" back
     * from the token's parameters to learn which number was set.
     */
    private void ClickConfirm(String phoneNumber, int type, String code) {        //点击【确定】按钮，手机号修改
        HashMap<String, Object> param = new HashMap<>();
        param.put("m", phoneNumber);
        param.put("c", code);
        verifyUserMobile = DataManager.getInstance().getData("changeUserMobile", this, param);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Tokens are compared by identity, so a reply to a superseded or cancelled request matches
        // neither branch and is dropped.
        if (resultToken == sendVerifyRT) {
            this.sendVerifyRT = null;
            if (!result.getSuccess()) {
                ToastUtil.showToast(mContext, result.getMessage());
            } else {
                // The 60-second countdown starts only on success, so after a failed send the
                // button stays clickable.
                SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                ToastUtil.showToast(mContext, "验证码已发送，请注意查收");
            }
        } else if (resultToken == verifyUserMobile) {
            // The number is read before the field is nulled on the next line, since the token is
            // the only path back to the request parameters.
            final String number = StringUtils.getStringData(verifyUserMobile.getParametets().get("m"));

            this.verifyUserMobile = null;
            if (!result.getSuccess()) {
                // Falls back to a fixed failure text when the reply carries no message.
                ToastUtil.showToast(mContext, result.hasMessage() ? result.getMessage() : "手机验证失败");
            } else {
                ToastUtil.showToast(mContext, "手机验证成功");
                // Any exception while reading the "point" entry, such as a missing meta map or a
                // value of another type, is printed and skipped, so the success steps below still
                // run.
                try {
                    Point point = (Point) result.getMeta().get("point");
                    MyDialogUtil.pointToast(mContext, point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the keyboard, logs out, posts MyEventBean with the number read above,
                // then pops the account screen. The cast in the last step requires the host
                // activity to be MainActivityV2, or it throws ClassCastException.
                Keyboard.close(mView);
                UserCenter.getInstance().logout();
                EventBus.getDefault().post(new MyEventBean(10, number));
                ((MainActivityV2) mContext).popAccountFragment();
            }
        }
    }

    @Override
    @OnClick({R.id.common_back, R.id.edt_mobile_clear, R.id.btn_get_code, R.id.change_phone})
    public void onClick(View view) {
        int id = view.getId();
        ClickAgent.onClick(this, view);
        switch (id) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.edt_mobile_clear:             //清空手机
                mEdtMobile.setText("");
                mEdtMobile.requestFocus();
                break;
            case R.id.btn_get_code:                 //获取手机验证码
                String mobile = mEdtMobile.getText().toString();

                // An illegal number only shows a toast and sends nothing, so no countdown starts.
                if (!(MatcherPattern.isMobileLegal(mobile))) {
                    ToastUtil.showToast(getActivity(), "手机号码格式错误");
                    return;
                } else {
                    sendVerifyCode(mobile);
                }

                break;
            case R.id.change_phone:                  //点击【确定】
                String mobileNumber = mEdtMobile.getText().toString();
                // The number and the code are both read fresh from the fields. Nothing checks that
                // the number matches the one the code was sent to.
                if (!MatcherPattern.isMobileLegal(mobileNumber)) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }

                String code = mEdtCode.getText().toString();
                if (StringUtils.isEmptyData(code)) {
                    ToastUtil.showToast(mContext, "请输入验证码");
                    return;
                }

                ClickConfirm(mobileNumber, 1, code);
                break;
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 验证码倒计时
        if (event.getType() == 23) {
            // Only type 23 events are handled, and their data must be an Integer of seconds left.
            // A null there would throw when it is unboxed.
            int leftTime = (Integer) event.getData();

            if (mBtnGetCode != null) {
                // For example, 60 shows "60s" and blocks clicks, while 0 or less restores "重新获取"
                // and makes the button clickable again.
                if (leftTime <= 0) {
                    mBtnGetCode.setClickable(true);
                    mBtnGetCode.setText("重新获取");

                } else {
                    mBtnGetCode.setClickable(false);
                    mBtnGetCode.setText(leftTime + "s");
                }

            }
        }

    }
}
