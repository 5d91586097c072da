/*
 * Shows a user profile screen: the signed-in user's own profile when no other user id was given,
 * otherwise the profile of that user id. A UserModel loads the details into a UserInfoView, whose
 * clicks come back through the ViewListener methods here. UserCenter avatar events repaint the
 * portrait while the view exists. The listener is added in onCreateView and removed in
 * onDestroyView, and model requests are canceled in onDestroy.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.user.model.UserModel;
import org.velbevik.module.user.ui.view.UserInfoView;
import org.velbevik.utils.ToastUtil;

/**
 * 用户信息界面
 */

public class UserInfoFragment extends BaseFragment implements UserInfoView.ViewListener, UserCenter.UserCenterEventListener {

    /**
     * Owns the network requests; onDestroy cancels all of them.
     */
    private UserModel mModel;
    private UserInfoView mUserInfoView;
    /**
     * Zero or negative means the signed-in user's own profile; the default is zero when no
     * arguments exist.
     */
    private long mOtherUserId;
    private boolean mIsJustShow;
    /**
     * Passed to AccountManagementFragment so that a code-1 result sent through it pops this
     * fragment too.
     */
    private ResultReceiver receiver;


    /**
     * 用于打开引用 当前用户的详情信息界面
     */
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * 浏览别人的详情信息界面
     */
    public static UserInfoFragment newInstance(long otherUserId, boolean isJustShow) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("otherUserId", otherUserId);
        bundle.putBoolean("isJustShow", isJustShow);
        userInfoFragment.setArguments(bundle);
        return userInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new UserModel();
        if (getArguments() != null) {
            mOtherUserId = getArguments().getLong("otherUserId");
            mIsJustShow = getArguments().getBoolean("isJustShow");
        }
        // Built with no Handler, so onReceiveResult runs on whichever thread calls send; any code
        // other than 1 is ignored.
        receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mUserInfoView = new UserInfoView(getContext());
        mUserInfoView.setViewListener(this);
        UserCenter.getInstance().addEventListener(this);
        // The account button shows only for one's own profile, and the portrait is filled at once
        // from the cached UserCenter user, before the details load.
        mUserInfoView.setAccountBtnVisible(mOtherUserId <= 0);
        if (mOtherUserId <= 0) {//查看自己的信息
           mUserInfoView.showPortrait(UserCenter.getInstance().getUser().imgPath);
        }
        initData();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView and detaches the view's listener, so
        // neither holds on to this fragment after its view is gone.
        UserCenter.getInstance().removeEventListener(this);
        mUserInfoView.setViewListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.cancelAll();
    }

    /**
     * The callback checks mUserInfoView, so a response that arrives when no view exists is
     * dropped.
     */
    private void initData() {
        mModel.getUserDetail(mOtherUserId, new AjCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo data) {
                super.onResponse(data);
                if (mUserInfoView != null) mUserInfoView.showUserInfo(data, mIsJustShow);
            }

            @Override
            public void onError(String code, String msg) {
                // Falls back to a fixed message when the server error text is empty.
                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(msg) ? "获取个人信息失败" : msg);
            }
        });
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickAccount() {

        AccountManagementFragment accountManagementFragment = new AccountManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);
        accountManagementFragment.setArguments(bundle);

        pushFragment(accountManagementFragment);
    }

    @Override
    public void onClickPortrait(String url) {//进行打开图片详情操作
        // A null URL opens nothing. Otherwise a one-image pager opens, with R.mipmap.face400 set
        // as its default image.
        if (url != null) {
            ArrayList<ImageOptions> imageOptions = new ArrayList<>();
            imageOptions.add(new ImageOptions(url));
            pushFragment(new ImagePagerFragment.Builder().setDefaultImage(R.mipmap.face400).setUrls(imageOptions).create());
        }
    }

    @Override
    public void onClickFavProgram(Program program) {
        // Only programs with a positive id open their community page.
        if (program != null && program.programId > 0) {
            EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
        }
    }

    @Override
    public void onLogoutComplete(User user) {

    }

    @Override
    public void onUserAvatarUpdate(User user) {
        // Repaints the portrait only while a view exists and the event carries a user.
        if (mUserInfoView != null && user != null) {
            mUserInfoView.showPortrait(user.imgPath);
        }
    }

    @Override
    public void onUserStatInfoUpdate(User user) {

    }
}
