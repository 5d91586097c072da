/*
 * Screen that asks for a mobile number to tie to an account, opened either with a channel and
 * AuthInfo or by a logged-in user without them. onCreate reads the arguments and builds the model
 * and dialog helper that later steps share. onCreateView binds the views, fills in the greeting
 * and portrait, and enables commit only while the text passes MatcherPattern.isMobileLegal. Commit
 * asks AccountModel whether the number is registered, then opens login, registration or phone
 * authentication. Skipping and pressing back both report the channel and AuthInfo to the listener.
 */
package org.velbevik.user.ui.account;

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

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.MatcherPattern;
import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;

import java.io.Serializable;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.user.model.AccountModel;
import org.velbevik.user.ui.LoginFragment;
import org.velbevik.user.ui.MobilePhoneAuthentication;
import org.velbevik.user.ui.RegisterFragment;

public class BindMobileFragment extends BaseFragment {

    ImageView mIvBack;

    TextView mTvJumpOff;

    UserPortraitView mViewUserPortrait;

    ImageView mIvLogo;

    TextView mTvUserNick;

    EditText mEdtUserName;

    TextView mTvCommit;

    private String mChannel;
    private AuthInfo mAuthInfo;
    private AccountModel mAccountModel;
    private DialogHelper mDialogHelper;

    /**
     * Set only by the three-argument newInstance or by setFragmentListener and not kept in the
     * arguments, so a fragment the system recreates has none; every use checks for null.
     */
    private FragmentListener mFragmentListener;

    public interface FragmentListener {
        void onClickJumpOffBindMobile(String channel, AuthInfo authInfo);
    }


    /**
     * With empty arguments mChannel and mAuthInfo stay null, so the greeting and portrait come
     * from the logged-in user.
     */
    public static BindMobileFragment newInstance() {
        BindMobileFragment fragment = new BindMobileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public static BindMobileFragment newInstance(String channel, AuthInfo authInfo, FragmentListener listener) {
        BindMobileFragment fragment = new BindMobileFragment();
        fragment.setFragmentListener(listener);
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putString("channel", channel);
        args.putSerializable("authInfo", authInfo);
        fragment.setArguments(args);
        return fragment;
    }


    public void setFragmentListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mChannel = getArguments().getString("channel");
            Serializable serializable = getArguments().getSerializable("authInfo");
            // A missing or differently typed value leaves mAuthInfo null, which sends onCreateView
            // to the UserCenter branch.
            if (serializable instanceof AuthInfo) {
                mAuthInfo = (AuthInfo) serializable;
            }
        }
        // Built here rather than in onCreateView so that both outlive view recreation; onDestroy
        // cancels the model's pending calls.
        mAccountModel = new AccountModel();
        mDialogHelper = new DialogHelper(mContext);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        InflateAgent.beginInflate(inflater, R.layout.fragment_bind_mobile, container, false);
        // Java evaluates the arguments left to right, so the pops run as inflater, resource, root,
        // attach flag, matching what beginInflate was given; the view is not attached to
        // container.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Fills the view fields through the view binder, so it must come before any field is used
        // below.
        ButterKnife.bind(this, mView);

        // Logged-in users get the back arrow and the rest get the skip link; exactly one of the
        // two shows.
        mIvBack.setVisibility(UserCenter.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mTvJumpOff.setVisibility(UserCenter.getInstance().isLogin() ? View.GONE : View.VISIBLE);

        if (mAuthInfo != null) {
            mTvUserNick.setText("您好，" + mAuthInfo.getNickName());
            mViewUserPortrait.setUserPortrait(mAuthInfo.getHeadImgUrl(), mChannel);
        } else {
            User user = UserCenter.getInstance().getUser();
            mTvUserNick.setText("您好，" + user.getNick());
            mViewUserPortrait.setUserPortrait(user.getImgPath(), user.channel);
        }

        mEdtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, so the button's look is set only once the user types;
                // before that it is whatever the layout gives.
                if (MatcherPattern.isMobileLegal(mEdtUserName.getText().toString())) {
                    mTvCommit.setEnabled(true);
                    mTvCommit.setBackgroundResource(R.drawable.login_orange_back);
                    mTvCommit.setTextColor(getResources().getColor(R.color.standard_2));
                } else {
                    mTvCommit.setEnabled(false);
                    mTvCommit.setBackgroundResource(R.drawable.login_gray_back);
                    mTvCommit.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });

        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open dialogs and the soft keyboard belong to the view being torn down, so both are
        // closed here.
        mDialogHelper.dismissAll();
        Keyboard.close(mView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A number check still pending is cancelled, so its answer reaches no left screen.
        mAccountModel.cancelAll();
    }


    @Override
    public boolean onBackPressed() {
        // Back counts as skipping for the listener; the return value is left to the base class.
        if (mFragmentListener != null) {
            mFragmentListener.onClickJumpOffBindMobile(mChannel, mAuthInfo);
        }
        return super.onBackPressed();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popFragment();
                break;
            case R.id.tv_jump_off:
                jumpOff();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }


    private void jumpOff() {
        // On confirm this screen is popped first and the listener is told afterwards.
        mDialogHelper.showWarning(getString(R.string.confirm_jump_off_bind_mobile),
                "跳过", "取消", new OnSimpleSelectListener() {
                    @Override
                    public void onYes() {
                        popFragment();
                        if (mFragmentListener != null) {
                            mFragmentListener.onClickJumpOffBindMobile(mChannel, mAuthInfo);
                        }
                    }
                });
    }


    private void commit() {
        final String mobile = mEdtUserName.getText().toString();
        // Only emptiness is checked here; an illegal number is normally stopped by the disabled
        // commit button.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        // The check sends the channel and AuthInfo parameters from buildParam plus the number
        // under the key "m".
        HashMap<String, Object> addParams = mAccountModel.buildParam(mChannel, mAuthInfo);
        addParams.put("m", mobile);
        mAccountModel.checkUserMobile(addParams, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // 0 未注册 、1 已注册
                switch (s) {
                    // Unregistered number, for example "0": the dialog acts in onNo, which pops
                    // this screen and then opens phone authentication for logged-in users or
                    // registration otherwise.
                    case "0":
                        mDialogHelper.showWarning(mobile + getString(R.string.hint_bind_mobile_2), "取消", "注册",
                                new OnSimpleSelectListener() {
                                    @Override
                                    public void onNo() {
                                        popFragment();
                                        if (UserCenter.getInstance().isLogin()) {
                                            // 已登录用户进行手机认证
                                            pushFragment(MobilePhoneAuthentication.newInstance(mobile), "手机认证");
                                        } else {
                                            // 未登录用户进入注册
                                            pushFragment(RegisterFragment.newInstance(mobile, mChannel, mAuthInfo));
                                        }
                                    }
                                });
                        break;
                    // Registered number: the login screen is pushed on top without popping this
                    // one; any answer other than "0" or "1" does nothing.
                    case "1":
                        pushFragment(LoginFragment.newInstance(mobile, mChannel, mAuthInfo));
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // The server's message is shown as given, and the user stays on this screen to
                // retry.
                mDialogHelper.showError(errorMessage);
            }
        });
    }
}
