/*
 * Screen for changing the signed-in user's password. ButterKnife binds the three EditText fields,
 * and clicks arrive in onViewClicked. The confirm button runs local checks, then sends the
 * username with MD5 hashes of the old and new passwords through AccountModel. On success it
 * signals the optional ResultReceiver and leaves the screen. The inflated layout is kept across
 * onCreateView calls and dropped in onDestroyView together with the bindings.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.user.model.AccountModel;

public class ChangePasswordFragment extends BaseFragment {

    private LinearLayout linearLayout;
    /**
     * These fields are package-private, not private, so the binder class in this package can
     * assign them.
     */
    EditText oldPassword;
    EditText newPassword;
    EditText newPasswordAgain;


    private AccountModel accountModel;
    /**
     * Optional receiver from newInstance; it is null when none was given.
     */
    private ResultReceiver xiugaimima;

    public static ChangePasswordFragment newInstance(ResultReceiver xiugaimima) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        if (xiugaimima != null)
            args.putParcelable("xiugaimima", xiugaimima);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            xiugaimima = getArguments().getParcelable("xiugaimima");
        }
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and binding happen only while no layout is held; onDestroyView clears it, so a
        // returning fragment gets a fresh view.
        if (linearLayout == null) {

            InflateAgent.beginInflate(inflater, R.layout.fragment_change_password, container, false);
            linearLayout = (LinearLayout) InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, linearLayout);

            newPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This runs on edits of the new password only. Example: with old abc123,
                    // typing abc123 as the new password shows the toast and locks the confirm
                    // field, and one more character unlocks it. Editing the old password
                    // afterwards does not run this check again.
                    if (newPassword.getText().toString().equals(oldPassword.getText().toString())) {
                        ToastUtil.showToast(getActivity(), "新密码不能和原密码相同");
                        newPasswordAgain.setFocusable(false);
                        newPasswordAgain.setFocusableInTouchMode(false);
                    } else {
                        newPasswordAgain.setFocusable(true);
                        newPasswordAgain.setFocusableInTouchMode(true);

                    }

                }
            });

        }
        return linearLayout;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.change_password_sure:
                oldPassword.clearFocus();
                newPassword.clearFocus();
                newPasswordAgain.clearFocus();
                onChangePassword(oldPassword.getText().toString(), newPassword.getText().toString(), newPasswordAgain.getText().toString());
                break;
        }
    }

    private void onChangePassword(String oldPwd, String newPwd, String newPwdAgain) {
        // Checks stop at the first failure, in this order: confirmation mismatch, login, empty old
        // password, new-password format. A signed-out user returns with no message.
        if (!newPwd.equals(newPwdAgain)) {
            ToastUtil.showToast(getActivity(), "确认密码错误，请重新输入");
            return;
        }
        if (!UserCenter.getInstance().isLogin()) {
            return;
        }
        if (StringUtils.isEmptyData(oldPwd)) {
            ToastUtil.showToast(getActivity(), "请输入原密码");
            return;
        }
        // The toast text states the format rule while isPasswordLegal decides it, so the two must
        // agree if either changes.
        if (!MatcherPattern.isPasswordLegal(newPwd)) {
            ToastUtil.showToast(getActivity(), "密码格式错误,输入6-20位字符的密码（须由数字和英文字母组成）");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Both passwords go out only as MD5 hashes, and the username comes from the current
        // session user.
        map.put("username", UserCenter.getInstance().getUser().username);
        map.put("password", MD5.md5Encode(oldPwd));
        map.put("new_password", MD5.md5Encode(newPwd));
        accountModel.changePassword(map, new AjCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                ToastUtil.showToast(mContext, "密码修改成功，请重新登录");
                if (xiugaimima != null) {
                    // Result code 18 with no extras is sent only from this success path, before
                    // the screen is popped.
                    xiugaimima.send(18, null);
                }
                popFragment();
            }

            @Override
            public void onError(String errorCode, String errorString) {
                super.onError(errorCode, errorString);
                // Falls back to a generic failure message when the server sends no text.
                ToastUtil.showToast(getActivity(),
                        TextUtils.isEmpty(errorString) ? "密码修改失败" : errorString);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Order matters here: the keyboard is closed against linearLayout before that field is
        // cleared, and unbind nulls the EditText fields after the model's cancelAll.
        accountModel.cancelAll();
        Keyboard.close(linearLayout);
        ButterKnife.unbind(this);
        linearLayout = null;
    }

}
