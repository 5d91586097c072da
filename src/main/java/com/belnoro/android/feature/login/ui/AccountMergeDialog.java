/*
 * Shows two accounts that are about to be merged, lets the user pick which one remains, and then
 * sends the merge request through AccountModel. onCreate reads the arguments from either
 * newInstance into fields, and onCreateView fills the views from them. Picking a side in select
 * enables the confirm button, whose click runs commit. commit chooses the phone merge call or the
 * third-party merge call, and a successful reply hands its tag to checkIfSuccess. checkIfSuccess
 * polls the merge status, and through recheck it repeats every 5 s until it reads "1" or runs out
 * of tries, while one DialogHelper keeps the progress dialog up across all of these steps.
 */
package com.belnoro.android.feature.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserMerge;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.feature.login.R;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * 合并账号
 */
public class AccountMergeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvLeft;
    private TextView tvRight;
    private AImageView portrait;
    private TextView tvName;
    private AImageView leftPortrait;
    private AImageView rightPortrait;
    private ImageView leftCheckBox;
    private ImageView rightCheckBox;
    private LinearLayout leftaccountView;
    private LinearLayout rightaccountView;

    /**
     * mFromUser is shown on the left and mToUser on the right. commit dereferences both, so a
     * merge can only go through when the UserMerge argument supplied both of them.
     */
    private User mFromUser;
    private User mToUser;
    private DialogHelper mDialogHelper;
    private AccountModel mAccountModel;
    /**
     * mCode is the merge sign; together with mMobile it decides isMobileMerge.
     */
    private String mCode;
    private AuthInfo mAuthInfo;

    private String mChannel;
    private String mMobile;
    /**
     * This is true when the left (from) account was picked. It swaps the ids in commit and makes a
     * successful merge log out and return to login.
     */
    private boolean mIsChangeMain;
    private User mBindUser; // 需要绑定的用户
    /**
     * The runnable is built on the first delayed check and then reused, so removeCallbacks here
     * and in onDestroyView can cancel the pending post.
     */
    private Runnable mCheckRunnable;
    /**
     * It is invoked with an empty string after a successful merge that keeps the right-hand
     * account; only the phone factory sets it.
     */
    private Function1<? super String, Unit> response;


    /**
     * Counts the delayed rechecks in the current commit; recheck compares it against 6.
     */
    private int mCheckTimes;

    /**
     * Third-party merge: channel and authInfo feed buildParam and changeCurrentUser. No mobile is
     * stored, so isMobileMerge is false for a dialog built here.
     */
    public static AccountMergeDialog newInstance(UserMerge userMerge, String channel, AuthInfo authInfo) {
        AccountMergeDialog dialog = new AccountMergeDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("userMerge", userMerge);
        arguments.putString("channel", channel);
        arguments.putSerializable("authInfo", authInfo);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Phone merge: bindUser is put in the Bundle only when it is non-null, so onCreate reads back
     * null otherwise. The response function is set on the instance instead of being placed in the
     * arguments.
     */
    public static AccountMergeDialog newInstance(UserMerge userMerge, String mobile, User bindUser, Function1<? super String, Unit> response) {
        AccountMergeDialog dialog = new AccountMergeDialog();
        Bundle arguments = new Bundle();
        if (bindUser != null) {
            arguments.putSerializable("bindUser", bindUser);
        }
        arguments.putSerializable("userMerge", userMerge);
        arguments.putString("mobile", mobile);
        dialog.setArguments(arguments);
        dialog.setResponse(response);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that one factory never wrote read back as null, so the fields belonging to the
        // other mode stay null.
        if (getArguments() != null) {
            UserMerge userMerge = (UserMerge) getArguments().getSerializable("userMerge");
            if (userMerge != null) {
                mFromUser = userMerge.getFromUserData();
                mToUser = userMerge.getToUserData();
                mCode = userMerge.getSign();
            }
            mBindUser = (User) getArguments().getSerializable("bindUser");
            mChannel = getArguments().getString("channel");
            mAuthInfo = (AuthInfo) getArguments().getSerializable("authInfo");
            mMobile = getArguments().getString("mobile");
        }
        mAccountModel = new AccountModel();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_account_merge, container, false);

        portrait = mView.findViewById(R.id.aiv_portrait);
        tvName = mView.findViewById(R.id.tv_user_nick);
        leftPortrait = mView.findViewById(R.id.aiv_portrait_from);
        rightPortrait = mView.findViewById(R.id.aiv_portrait_to);
        tvLeft = mView.findViewById(R.id.tv_user_nick_1);
        tvRight = mView.findViewById(R.id.tv_user_nick_2);
        tvConfirm = mView.findViewById(R.id.tv_commit);
        tvCancel = mView.findViewById(R.id.tv_cancel);
        leftaccountView = mView.findViewById(R.id.leftaccount);
        rightaccountView = mView.findViewById(R.id.rightaccount);
        leftCheckBox = mView.findViewById(R.id.leftCheckBox);
        rightCheckBox = mView.findViewById(R.id.rightCheckBox);

        // Each side shows the mobile number and falls back to the nickname when the mobile is
        // empty. The large portrait and name at the top repeat the from account.
        if (mFromUser != null) {
            portrait.showMiddleImage(mFromUser.uimgPath);
            tvName.setText(TextUtils.isEmpty(mFromUser.mobile) ? mFromUser.nick : mFromUser.mobile);
            leftPortrait.showSmallImage(mFromUser.uimgPath);
            tvLeft.setText(TextUtils.isEmpty(mFromUser.mobile) ? mFromUser.nick : mFromUser.mobile);
        }
        if(mToUser!=null){
            rightPortrait.showSmallImage(mToUser.uimgPath);
            tvRight.setText(TextUtils.isEmpty(mToUser.mobile) ? mToUser.nick : mToUser.mobile);
        }

        // Confirm gets no listener here. It stays inert until select attaches one, so nothing can
        // be committed before a side is picked.
        leftaccountView.setOnClickListener(this);
        rightaccountView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a queued status poll so it cannot run after the view is gone, then closes any
        // dialogs DialogHelper still holds.
        mView.removeCallbacks(mCheckRunnable);
        mDialogHelper.dismissAll();
    }

    /**
     * A phone merge needs both a mobile and a sign. The third-party factory never sets a mobile,
     * so this is false for its dialogs.
     */
    public boolean isMobileMerge() {
        return !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mCode);
    }

    public void setResponse(Function1<? super String, Unit> response) {
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.leftaccount) {
            select(true); // 选择左边
        } else if (id == R.id.rightaccount) {
            select(false); // 选择右边
        } else if (id == R.id.tv_commit) {
            commit(); // 提交
        }
        // Every click is tracked after its action, cancel included.
        ClickTracker.trackViewOnClick(view);
    }

    private void select(boolean left) {
        // Re-attaching the listener, alpha and background on each pick repeats the same enabled
        // state.
        tvConfirm.setOnClickListener(this);
        tvConfirm.setAlpha(1);
        CompatibleFunction.setBackground(tvConfirm, getResources().getDrawable(R.drawable.account_merge_commit_back));
        // 开关切换
        if (left) {
            leftCheckBox.setImageResource(R.mipmap.ajmd_selected);
            rightCheckBox.setImageResource(R.mipmap.ajmd_unselected);
        } else {
            leftCheckBox.setImageResource(R.mipmap.ajmd_unselected);
            rightCheckBox.setImageResource(R.mipmap.ajmd_selected);
        }
        mIsChangeMain = left;
    }

    private void commit() {
        // Reset so each commit starts with the full number of rechecks.
        mCheckTimes = 0;
        mDialogHelper.showProgressDialog("合并中，请稍后");
        // The base parameters come from the channel and the auth info; the phone fields are added
        // on top of them.
        HashMap<String, Object> params = mAccountModel.buildParam(mChannel, mAuthInfo);
        if (isMobileMerge()) {
            params.put("m", mMobile);
            params.put("code", mCode);
        }
        // The picked account becomes toUserId. Picking left sends mFromUser as toUserId and
        // mToUser as fromUserId, and picking right sends the reverse.
        if (mIsChangeMain) {
            params.put("toUserId", mFromUser.getUserId());
            params.put("fromUserId", mToUser.getUserId());
        } else {
            params.put("toUserId", mToUser.getUserId());
            params.put("fromUserId", mFromUser.getUserId());
        }

        // On success the returned string becomes the tag and is checked at once. On error the
        // progress dialog closes and the server message is shown, with no retry.
        AjCallback callback = new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                checkIfSuccess(data, true);
            }

            @Override
            public void onError(String error, String msg) {
                mDialogHelper.dismissProgressDialog();
                ToastUtil.showToast(AccountMergeDialog.this.mContext, msg);
            }
        };
        // Token choice: with no bind user it uses the logged-in user's token; with a bind user
        // that has a user code it uses that code; otherwise it uses the bind user's own token.
        if (isMobileMerge()) {
            if (mBindUser != null && !TextUtils.isEmpty(mBindUser.getUserCode())) {
                params.put("user_code", mBindUser.getUserCode());
            }
            String userToken;
            if (mBindUser == null) {
                userToken = UserCenter.getInstance().userToken();
            } else if (!TextUtils.isEmpty(mBindUser.getUserCode())) {
                userToken = mBindUser.getUserCode();
            } else {
                userToken = mBindUser.getUserToken();
            }
            mAccountModel.mergePhoneUser(params, userToken, callback);
        } else {
            mAccountModel.mergeUserUnion(params, callback);
        }
    }

    /**
     * When immediately is false, it only queues a check on mView 5 s later and returns. The
     * earlier post is removed first, so one check at most is pending; with no mView nothing is
     * queued and polling stops. When it is true, it asks the server for the tag's status.
     */
    private void checkIfSuccess(String tag, boolean immediately) {
        if (!immediately) {
            if (mCheckRunnable == null) {
                mCheckRunnable = () -> checkIfSuccess(tag, true);
            }
            if (mView != null) {
                mView.removeCallbacks(mCheckRunnable);
                mView.postDelayed(mCheckRunnable, 5000);
            }
            return;
        }

        mAccountModel.checkUnionStatus(tag, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                // Only the exact string "1" counts as success; any other value, or an error, goes
                // to recheck.
                if (TextUtils.equals(data, "1")) { // 成功
                    if (isMobileMerge() && mBindUser != null && TextUtils.isEmpty(mBindUser.getUserCode())) {
                        // 如果是绑定手机号，那么登录绑定的用户
                        UserCenter.getInstance().login(mBindUser);
                    }
                    // The dialog is dismissed before the navigation below, which still goes
                    // through mContext.
                    onMergeSuccess();
                    // 更换主账号，退出登录，进入登录页重新登录
                    try {
                        if (mIsChangeMain) {
                            UserCenter.getInstance().logout();
                            ContextUtilKt.popFragment(mContext);
                            pushFragment(LoginFragment.newInstance());
                        } else {
                            // For a bind user without a user code, the stored user is updated and
                            // the screen popped; response then runs in either case.
                            if (mBindUser != null && TextUtils.isEmpty(mBindUser.getUserCode())) {
                                changeCurrentUser();
                                ContextUtilKt.popFragment(mContext);
                            }
                            if (response != null) {
                                response.invoke("");
                            }
                        }

                    } catch (Exception e) {
                        // ignore
                    }
                } else { // 失败
                    recheck(tag);
                }
            }

            @Override
            public void onError(String error, String msg) {
                recheck(tag);
            }
        });
    }


    /**
     * Updates the logged-in user in place and persists it with save. A phone merge sets the mobile
     * and posts the event. A third-party merge copies the channel and the auth ids, clears the ids
     * when there is no auth info, and sets the username from mMobile.
     */
    private void changeCurrentUser() {
        User currentUser = UserCenter.getInstance().getUser();
        if (isMobileMerge()) {
            // 绑定手机号
            currentUser.mobile = mMobile;
            //发送绑定手机号绑定成功信息
            EventBus.getDefault().post(new MyEventBean(25));
        } else {
            currentUser.channel = mChannel;
            if (mAuthInfo != null) {
                currentUser.uid = mAuthInfo.getUnionId();
                currentUser.openid = mAuthInfo.getOpenId();
                currentUser.token = mAuthInfo.getAccessToken();
            } else {
                currentUser.uid = null;
                currentUser.openid = null;
                currentUser.token = null;
            }
            currentUser.username = mMobile;
        }
        UserCenter.getInstance().save();
    }

    /**
     * dismissAllowingStateLoss lets the dismissal go through even if the host's state was already
     * saved.
     */
    private void onMergeSuccess() {
        ToastUtil.showToast(mContext, "合并成功！");
        mDialogHelper.dismissProgressDialog();
        dismissAllowingStateLoss();
    }

    /**
     * mCheckTimes is reset by each commit, so one commit allows at most 6 delayed rechecks, 7
     * checks in all, about 30 s apart at 5 s each, before giving up.
     */
    private void recheck(String tag) {
        if (mCheckTimes < 6) { // 最多重新检查6次
            checkIfSuccess(tag, false);
            mCheckTimes++;
        } else {
            // When the rechecks are used up, only the progress dialog closes. The merge dialog
            // stays open and the user is told to look again later.
            mDialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, "合并中，请稍后再查看");
        }
    }
}
