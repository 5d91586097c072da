/*
 * Dialog that asks the user which of two accounts should remain after a merge, then carries out
 * the merge and waits for it to finish. The fragment arguments give the other account and its
 * sign-in details, either a channel with AuthInfo or a mobile number with a password; the second
 * account shown is the one held by UserCenter. Clicks on the two rows or on the toggle set
 * mIsChangeMain, and commit uses it to decide which user id is sent as toUserId. After the merge
 * request returns a uuid, the dialog polls the status every five seconds until it succeeds or the
 * retries run out. On success it refreshes the login and navigates back.
 */
package org.velbevik.user.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.user.model.AccountModel;
import org.velbevik.user.model.bean.UserMerge;
import org.velbevik.user.ui.AccountManagementFragment;

/**
 * The view fields below are filled by the dialog's ViewBinder during ButterKnife.bind and set to
 * null again in onDestroyView.
 */
public class AccountMergeDialog extends BaseDialogFragment {

    UserPortraitView mViewUserPortrait;

    TextView mTvUserNick;

    TextView mTvExistAccount;

    UserPortraitView mVup1;

    TextView mTvUserNick1;

    TextView mTvUserInfo1;

    UserPortraitView mVup2;

    TextView mTvUserNick2;

    TextView mTvUserInfo2;

    TextView mTvChangeMainAccount;

    /**
     * mFromUser is the account shown at the top and in slot 1; mToUser is shown in slot 2.
     */
    private User mFromUser;
    private User mToUser;
    /**
     * Only one of the two pairs is normally set: channel and mAuthInfo from the first factory, or
     * mobile and password from the second. The unused pair stays null.
     */
    private String mChannel;
    private AuthInfo mAuthInfo;
    private String mMobile;
    private String mPassword;
    private AccountModel mAccountModel;
    /**
     * True while slot 1 (mFromUser) is chosen as the account that is kept. select1 and select2
     * write it.
     */
    private boolean mIsChangeMain;

    private DialogHelper mDialogHelper;

    /**
     * mCheckTimes counts the status rechecks scheduled since the last commit. mCheckRunnable holds
     * the pending delayed check so it can be cancelled.
     */
    private int mCheckTimes;
    private Runnable mCheckRunnable;

    /**
     * Factory for a merge reached through a social channel login. The channel key and the AuthInfo
     * are read back in onCreate.
     */
    public static AccountMergeDialog newInstance(UserMerge userMerge, String channel, AuthInfo authInfo) {
        AccountMergeDialog dialog = new AccountMergeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userMerge", userMerge);
        bundle.putString("channel", channel);
        bundle.putSerializable("authInfo", authInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Factory for a merge reached through a mobile and password login. The password is stored with
     * putSerializable but read back with getString, which works because a String is Serializable.
     */
    public static AccountMergeDialog newInstance(UserMerge userMerge, String mobile, String password) {

        AccountMergeDialog dialog = new AccountMergeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userMerge", userMerge);
        bundle.putString("mobile", mobile);
        bundle.putSerializable("password", password);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys left out by the chosen factory simply read back as null.
        if (getArguments() != null) {
            UserMerge userMerge = (UserMerge) getArguments().getSerializable("userMerge");
            if (userMerge != null) {
                mFromUser = userMerge.getFromUserData();
                mToUser = userMerge.getToUserData();
            }
            mChannel = getArguments().getString("channel");
            mAuthInfo = (AuthInfo) getArguments().getSerializable("authInfo");
            mMobile = getArguments().getString("mobile");
            mPassword = getArguments().getString("password");
        }
        mAccountModel = new AccountModel();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_account_merge, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        // Binding must come before any view field is used; everything below relies on it.
        ButterKnife.bind(this, mView);
        if (mFromUser != null) {
            mViewUserPortrait.setUserPortrait(mFromUser.uimgPath, mChannel);
            mTvUserNick.setText(mFromUser.nick);

            mVup1.setUserPortrait(mFromUser.uimgPath, mChannel);
            mTvUserNick1.setText(mFromUser.nick);
            mTvUserInfo1.setText(getUserInfo(mChannel, mMobile));
        }
        if (mToUser != null) {
            // Slot 2 takes its label from the currently logged-in UserCenter user rather than from
            // mChannel or mMobile.
            User user = UserCenter.getInstance().getUser();
            mVup2.setUserPortrait(mToUser.uimgPath, user.channel);
            mTvUserNick2.setText(mToUser.nick);
            mTvUserInfo2.setText(getUserInfo(user.channel, user.mobile));
        }

        // Picks the default choice: a mobile-only login (no channel) keeps slot 1, and every other
        // case keeps slot 2.
        if (TextUtils.isEmpty(mChannel) && !TextUtils.isEmpty(mMobile)) {
            select1();
        } else {
            select2();
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending status recheck so that it does not run against a view that has been
        // torn down.
        mView.removeCallbacks(mCheckRunnable);
        ButterKnife.unbind(this);
        mDialogHelper.dismissAll();
    }

    /**
     * Builds the sign-in label for a row. A non-empty channel takes priority: "qq", "weibo" and
     * "weixin" map to fixed labels, and any other channel is shown as its raw name. The mobile
     * number is used only when the channel is empty, and if both are empty the label is an empty
     * string.
     */
    private String getUserInfo(String channel, String mobile) {
        StringBuilder fromInfoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(channel)) {
            switch (channel) {
                case "qq":
                    fromInfoBuilder.append("QQ账号");
                    break;
                case "weibo":
                    fromInfoBuilder.append("微博账号");
                    break;
                case "weixin":
                    fromInfoBuilder.append("微信账号");
                    break;
                default:
                    fromInfoBuilder.append(channel);
                    break;
            }
        } else if (!TextUtils.isEmpty(mobile)) {
            fromInfoBuilder.append(mobile);
        }
        return fromInfoBuilder.toString();
    }

    /**
     * Receives every click routed by the ViewBinder and dispatches it by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_user_1:
                select1();
                break;
            case R.id.ll_user_2:
                select2();
                break;
            // Flips the current choice. Calling select1 or select2 then sets mIsChangeMain to
            // match, so the text and the highlight stay in step with the flag.
            case R.id.tv_change_main_account:
                mIsChangeMain = !mIsChangeMain;
                if (mIsChangeMain) {
                    select1();
                } else {
                    select2();
                }
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * Highlights slot 1, shows the matching toggle text and marks mFromUser as the account that is
     * kept.
     */
    private void select1() {
        mVup1.setSelected(true);
        mVup2.setSelected(false);
        mTvChangeMainAccount.setText(R.string.tip_change_main_account_left);
        mIsChangeMain = true;
    }

    private void select2() {
        mVup1.setSelected(false);
        mVup2.setSelected(true);
        mTvChangeMainAccount.setText(R.string.tip_change_main_account_right);
        mIsChangeMain = false;
    }

    /**
     * Resets the retry counter, so each commit gets a full set of status rechecks.
     */
    private void commit() {
        mCheckTimes = 0;
        mDialogHelper.showProgressDialog("合并中，请稍后");

        // The base parameters come from the channel and AuthInfo. Mobile credentials are added
        // only when both values are non-empty, and the password is sent as its MD5 hash.
        HashMap<String, Object> params = mAccountModel.buildParam(mChannel, mAuthInfo);
        if (!TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mPassword)) {
            params.put("m", mMobile);
            params.put("p", MD5.md5Encode(mPassword));
        }

        // Example: if slot 1 is chosen, mIsChangeMain is true, so mFromUser's id goes in as
        // toUserId and mToUser's id as fromUserId. With slot 2 chosen, the ids are the other way
        // round.
        if (mIsChangeMain) {
            params.put("toUserId", mFromUser.getUserId());
            params.put("fromUserId", mToUser.getUserId());
        } else {
            params.put("toUserId", mToUser.getUserId());
            params.put("fromUserId", mFromUser.getUserId());
        }

        // A successful merge request returns a uuid, which is then polled; on error the progress
        // dialog is closed and the server message is shown.
        mAccountModel.mergeUserUnion(params, new AjCallback<String>() {
            @Override
            public void onResponse(final String uuid) {
                checkIfSuccess(uuid, true);
            }

            @Override
            public void onError(String code, String msg) {
                mDialogHelper.dismissProgressDialog();
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * With first true, it queries the status at once. With first false, it only schedules a query
     * five seconds later through mCheckRunnable. That runnable is created on first need and
     * reused, and removing it before posting keeps at most one check pending. Nothing is scheduled
     * if the view is already gone.
     */
    private void checkIfSuccess(final String uuid, boolean first) {
        if (!first) {
            if (mCheckRunnable == null) {
                mCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkIfSuccess(uuid, true);
                    }
                };
            }
            if(mView != null) {
                mView.removeCallbacks(mCheckRunnable);
                mView.postDelayed(mCheckRunnable, 5 * 1000);
            }
            return;
        }

        mAccountModel.checkUnionStatus(uuid, new AjCallback<String>() {
            @Override
            public void onResponse(String status) {
                // Only the status "1" counts as finished. Any other status and any error both lead
                // to a recheck.
                if (TextUtils.equals(status, "1")) {
                    autoLogin();
                } else {
                    recheck(uuid);
                }
            }

            @Override
            public void onError(String code, String msg) {
                recheck(uuid);
            }
        });
    }

    /**
     * When slot 1 is kept, the stored login is rewritten with this dialog's credentials before
     * autoLogin. The auth fields are set to null when there is no AuthInfo, so no old social token
     * is carried over.
     */
    private void autoLogin() {
        if (mIsChangeMain) {
            User loginUser = UserCenter.getInstance().getSimpleUser();
            if (loginUser == null) {
                loginUser = new User();
            }
            loginUser.channel = mChannel;
            if (mAuthInfo != null) {
                loginUser.uid = mAuthInfo.getUnionId();
                loginUser.openid = mAuthInfo.getOpenId();
                loginUser.token = mAuthInfo.getAccessToken();
            } else {
                loginUser.uid = null;
                loginUser.openid = null;
                loginUser.token = null;
            }
            loginUser.username = mMobile;
            loginUser.password = mPassword;
            UserCenter.getInstance().updateUser(loginUser);
        }

        UserCenter.getInstance().autoLogin(new AjCallback<User>() {
            @Override
            public void onResponse(User user) {
                super.onResponse(user);
                onMergeSuccess();
            }

            // A failed autoLogin still ends in onMergeSuccess, because the merge itself has
            // already been confirmed.
            @Override
            public void onError(String code, String msg) {
                onMergeSuccess();
            }
        });
    }

    /**
     * Closes both dialogs and pops the navigation stack back to AccountManagementFragment.
     */
    private void onMergeSuccess() {
        ToastUtil.showToast(mContext, "合并成功！");
        mDialogHelper.dismissProgressDialog();
        dismiss();
        NavigationStack.getInstance(mContext).popFragmentTo(AccountManagementFragment.class);
    }

    /**
     * Example: commit sets mCheckTimes to 0, and each failed check below 6 schedules another check
     * and adds one. The seventh failed check finds 6 and gives up with a toast, so a commit makes
     * at most seven status queries.
     */
    private void recheck(String uuid) {
        if (mCheckTimes < 6) {
            checkIfSuccess(uuid, false);
            mCheckTimes++;
        } else {
            mDialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, "合并中，请稍后再查看");
        }
    }
}
