/*
 * Fragment where the user verifies a phone number with an SMS code. onCreate leaves at once if the
 * stored user already has a mobile, subscribes to countdown events from SendCodeTimeLeftManager
 * and reads an optional preset number. onCreateView binds the views and locks the input when a
 * number was preset. Requesting a code starts the shared countdown at 60, and onOpen turns each
 * tick into the button label. Confirming sends the number and code to verifyUserMobile; on success
 * the user is marked certified, UserCenter.login is called and the fragment closes.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.feature.mine.authentication.SendCodeTimeLeftManager;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.user.model.AccountModel;
import org.greenrobot.eventbus.EventBus;

/**
 * 手机认证
 */
public class MobilePhoneAuthentication extends BaseFragment implements View.OnClickListener, OnOpenListener {

    ImageView ivBack;
    TextView commonTitle;
    TextView edtMobileHint;
    EditText mEdtMobile;
    EditText mEdtCode;
    TextView mBtnGetCode;
    AImageView userPortrait;
    ImageView mIvClear;

    private AccountModel accountModel;
    private String mBindMobile; //调用方传入的手机号，非空时不可编辑

    /**
     * The key is left out for a null or empty number, so mBindMobile stays null and the field
     * stays editable; the arguments Bundle is always set, even when empty.
     */
    public static MobilePhoneAuthentication newInstance(String mobile) {
        MobilePhoneAuthentication authentication = new MobilePhoneAuthentication();
        Bundle args = new Bundle();
        if(!TextUtils.isEmpty(mobile)) {
            args.putString("bindMobile", mobile);
        }
        authentication.setArguments(args);
        return authentication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountModel = new AccountModel();
        if(!TextUtils.isEmpty(UserCenter.getInstance().getUser().mobile)){
            ToastUtil.showToast(mContext, "手机已认证");
            // popFragment does not end onCreate: the listener and the arguments below are still
            // set up.
            popFragment();
        }
        // This listener is registered in onCreate and removed in onDestroy, not tied to the view,
        // so ticks can arrive through onOpen after the views are unbound.
        SendCodeTimeLeftManager.getInstance().setEventListener(this);
        if(getArguments() != null) {
            mBindMobile = getArguments().getString("bindMobile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pop calls read back the inflater, layout, root and attach flag given to
        // beginInflate, so these steps must stay together and in this order.
        InflateAgent.beginInflate(inflater, R.layout.fragment_mobile_phone_authentication, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Fills the view fields through the generated ViewBinder; every view access below depends
        // on it.
        ButterKnife.bind(this, mView);
        commonTitle.setText("手机认证");
        userPortrait.showSmallImage(UserCenter.getInstance().getUser().getImgPath());
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mIvClear.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // The watcher is already attached, so setText makes it show the clear icon; hiding the
        // icon afterwards keeps a locked, preset number from being cleared.
        if(!TextUtils.isEmpty(mBindMobile)) {
            mEdtMobile.setText(mBindMobile);
            mEdtMobile.setEnabled(false);
            mIvClear.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the views are unbound; callbacks that touch the button
        // still check it for null, because unbind sets it to null.
        accountModel.cancelAll();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SendCodeTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    private void sendVerifyCode(String mobile) {
        // The countdown starts before the request goes out; if the request fails, onError clears
        // the countdown and restores the button so the user can try again.
        SendCodeTimeLeftManager.getInstance().setLeftTime(60);
        Map<String, Object> map = new HashMap<>();
        map.put("m", mobile);
        map.put("t", 1);
        accountModel.sendVerifyCode(map, new AjCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                ToastUtil.showToast(getActivity(), "验证码已发送，请注意查收");
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                ToastUtil.showToast(mContext, errorInfo);
                SendCodeTimeLeftManager.getInstance().clearCountTime();
                if (mBtnGetCode != null) {
                    mBtnGetCode.setClickable(true);
                    mBtnGetCode.setText("获取验证码");
                }
            }
        });
    }

    private void clickConfirm(String mobile,int type, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", mobile);
        map.put("t", type);
        map.put("c", code);
        accountModel.verifyUserMobile(map, new AjCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                ToastUtil.showToast(getActivity(), "手机验证成功");
                // Listeners are notified through EventBus before the local user is flagged
                // certified with "1" and UserCenter.login is called.
                EventBus.getDefault().post(new MyEventBean(25));
                UserCenter.getInstance().getSimpleUser().setIsCertified("1");
                UserCenter.getInstance().login();
                popFragment();
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                // Falls back to a fixed failure message when the server returns no error text.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(errorInfo) ? "手机验证失败" : errorInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.btn_get_code:
                String mobile = mEdtMobile.getText().toString();
                // Only the code request checks the number format locally; confirming sends
                // whatever was typed, with type 1, without a local check.
                if (!MatcherPattern.isMobileLegal(mobile)) {
                    ToastUtil.showToast(getActivity(), "手机号码格式错误");
                    return;
                }
                sendVerifyCode(mobile);
                break;
            case R.id.edt_mobile_clear:
                // Emptying the field also hides this icon through the watcher.
                mEdtMobile.setText("");
                mEdtMobile.requestFocus();
                break;
            case R.id.change_phone:
                String userMobile = mEdtMobile.getText().toString();
                String userCode = mEdtCode.getText().toString();
                clickConfirm(userMobile, 1, userCode);
                break;
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        int type = event.getType();
        // Only events of type 23 are handled, and their data is read as the seconds left. For
        // example, 42 disables the button and shows "42s", while 0 or less re-enables it with the
        // retry label.
        if(type == 23) {
            int numTime = (int) event.getData();
            // The fragment stays subscribed after its views are unbound, so a tick can arrive when
            // there is no button.
            if(mBtnGetCode == null) {
                return;
            }
            if (numTime <= 0) {
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setText("重新获取");
            } else {
                mBtnGetCode.setClickable(false);
                mBtnGetCode.setText(numTime + "s");
            }
        }
    }
}
