/*
 * Shows which of the weixin, qq and weibo channels are linked to the signed-in account, and lets
 * the user link or unlink each one. The current UserInfo comes from the fragment arguments, and
 * updateUI paints every row's checkbox, nickname and button from it. A row's button either starts
 * that platform's OAuth flow or, if the channel is already linked, asks for confirmation before
 * unlinking. A new link is checked first with checkUserUnion, which either binds at once or opens
 * a merge dialog. After any successful bind or unbind, handleOnSuccess fetches the user detail
 * again, repaints the rows and posts an event on EventBus.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserMerge;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.feature.login.ui.AccountMergeDialog;
import com.belnoro.android.feature.login.ui.DialogHelper;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.user.presenter.SimpleAuthListener;
import org.greenrobot.eventbus.EventBus;

public class BindUnionFragment extends BaseFragment {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.cb_bind_weixin)
    CheckBox mCbBindWeixin;
    @Bind(R.id.tv_bind_qq_name)
    TextView mTvBindQqName;
    @Bind(R.id.tv_bind_weixin_button)
    TextView mTvBindWeixinButton;
    @Bind(R.id.cb_bind_qq)
    CheckBox mCbBindQq;
    @Bind(R.id.tv_bind_weixin)
    TextView wechatText;
    @Bind(R.id.tv_bind_weixin_name)
    TextView mTvBindWeiXinName;
    @Bind(R.id.weixin_line)
    View wechatLine;
    @Bind(R.id.tv_bind_qq)
    TextView qqText;
    @Bind(R.id.tv_bind_qq_button)
    TextView mTvBindQqButton;
    @Bind(R.id.qq_line)
    View qqLine;
    @Bind(R.id.cb_bind_weibo)
    CheckBox mCbBindWeibo;
    @Bind(R.id.tv_bind_weibo_name)
    TextView mTvBindWeiboName;
    @Bind(R.id.tv_bind_weibo_button)
    TextView mTvBindWeiboButton;
    @Bind(R.id.tv_bind_weibo)
    TextView weiboText;
    @Bind(R.id.weibo_line)
    View weiboLine;

    /**
     * Can be set by ARouter injection under the key "mUserInfo", or by onCreate from the key
     * "userInfo". If it is still null when the view is built, updateUI leaves the layout's default
     * state in place.
     */
    @Autowired
    UserInfo mUserInfo;


    /**
     * These three helpers are created in onCreate, and onDestroy cancels the pending requests of
     * both models.
     */
    private AccountModel mAccountModel;
    private DialogHelper mDialogHelper;
    private UserModel mUserModel;

    /**
     * Stores the user under "userInfo", which is the key that onCreate reads back.
     */
    public static BindUnionFragment newInstance(UserInfo userInfo) {
        BindUnionFragment fragment = new BindUnionFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("userInfo", userInfo);
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // instanceof is false for null or for another type, so a missing entry leaves any
            // value that was already injected untouched.
            if (getArguments().getSerializable("userInfo") instanceof UserInfo)
                mUserInfo = (UserInfo) getArguments().getSerializable("userInfo");
        }
        mAccountModel = new AccountModel();
        mUserModel = new UserModel();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout_* attributes on its root
        // element are not applied.
        mView = inflater.inflate(R.layout.fragment_bind_union, null);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        // Binding has to come before any bound field is used, because every skin colouring step
        // below dereferences those fields.
        ButterKnife.bind(this, mView);
        mCustomBar.title.getPaint().setFakeBoldText(true);
        mCustomBar.title.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mCustomBar.leftBtn.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());

        wechatText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mTvBindWeiXinName.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        wechatLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        qqText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mTvBindQqName.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        qqLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        weiboText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mTvBindWeiboName.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        weiboLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        // The back button pops this fragment, then records the click for analytics.
        mCustomBar.setLeftListener((v) -> {
            BindUnionFragment.this.popFragment();
            ClickTracker.trackViewOnClick(v);
        });

        // Paints the rows from the arguments. updateUI returns without change if mUserInfo is
        // null.
        updateUI(mUserInfo);
        return mView;
    }

    @Override
    public void onSupportVisible(boolean isShow) {
        super.onSupportVisible(isShow);
        // When shown, the status-bar contrast follows the dark-mode setting. When hidden, false is
        // passed instead. Both branches skip the change if no current activity is registered.
        if (isShow) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests of both models are cancelled before the view fields are cleared by
        // unbind.
        mUserModel.cancelAll();
        mAccountModel.cancelAll();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Stores the given info even when it is null, then stops early if there is no info yet or no
     * view, for example before onCreateView. For each channel, the checkbox mirrors the linked
     * flag and the nickname is shown. A linked channel's button reads "已绑定" (bound), with its
     * background removed by resource id 0 and a muted colour. An unlinked one reads "去绑定" (go
     * bind), with the tag background and title colour.
     */
    private void updateUI(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        if (mUserInfo == null || mView == null) return;

        mCbBindWeixin.setChecked(mUserInfo.isWeixin());
        mTvBindWeiXinName.setText(mUserInfo.getWeixinNick());
        if (mUserInfo.isWeixin()) {
            mTvBindWeixinButton.setText("已绑定");
            mTvBindWeixinButton.setBackgroundResource(0);
            mTvBindWeixinButton.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        } else {
            mTvBindWeixinButton.setText("去绑定");
            mTvBindWeixinButton.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAccountManagerTagBgResId());
            mTvBindWeixinButton.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        }

        mCbBindQq.setChecked(mUserInfo.isQq());
        mTvBindQqName.setText(mUserInfo.getQqNick());
        if (mUserInfo.isQq()) {
            mTvBindQqButton.setText("已绑定");
            mTvBindQqButton.setBackgroundResource(0);
            mTvBindQqButton.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        } else {
            mTvBindQqButton.setText("去绑定");
            mTvBindQqButton.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAccountManagerTagBgResId());
            mTvBindQqButton.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        }

        mCbBindWeibo.setChecked(mUserInfo.isWeibo());
        mTvBindWeiboName.setText(mUserInfo.getWeiboNick());
        if (mUserInfo.isWeibo()) {
            mTvBindWeiboButton.setText("已绑定");
            mTvBindWeiboButton.setBackgroundResource(0);
            mTvBindWeiboButton.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        } else {
            mTvBindWeiboButton.setText("去绑定");
            mTvBindWeiboButton.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAccountManagerTagBgResId());
            mTvBindWeiboButton.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        }
    }

    /**
     * The install check comes before the linked check for qq and weixin. So with QQ not installed,
     * even an already linked QQ account only shows the "install QQ first" toast and cannot be
     * unlinked here. The weibo branch has no install check.
     */
    @OnClick({R.id.tv_bind_qq_button, R.id.tv_bind_weibo_button, R.id.tv_bind_weixin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_qq_button:
                //判断是否安装QQ
                if (!SocialApi.get().isInstalled(PlatformType.QQ)) {
                    ToastUtil.showToast(mContext, "请先安装QQ");
                } else if (mUserInfo.isQq()) {
                    unbindUserUnion("qq");
                } else {
                    // Only a completed authorisation reaches checkAndBind, with the channel string
                    // "qq" and the returned AuthInfo.
                    SocialApi.get().doOauthVerify(mActivity, PlatformType.QQ, new SimpleAuthListener<AuthInfo>() {
                        @Override
                        public void onComplete(PlatformType platformType, AuthInfo data) {
                            checkAndBind("qq", data);
                        }
                    });
                }
                break;
            case R.id.tv_bind_weibo_button:
                if (mUserInfo.isWeibo()) {
                    unbindUserUnion("weibo");
                } else {
                    SocialApi.get().doOauthVerify(mActivity, PlatformType.SINA_WB, new SimpleAuthListener<AuthInfo>() {
                        @Override
                        public void onComplete(PlatformType platformType, AuthInfo data) {
                            checkAndBind("weibo", data);
                        }
                    });
                }
                break;
            case R.id.tv_bind_weixin_button:
                if (!SocialApi.get().isInstalled(PlatformType.WEIXIN)) {
                    ToastUtil.showToast(mContext, "请先安装微信");
                } else if (mUserInfo.isWeixin()) {
                    unbindUserUnion("weixin");
                } else {
                    SocialApi.get().doOauthVerify(mActivity, PlatformType.WEIXIN, new SimpleAuthListener<AuthInfo>() {
                        @Override
                        public void onComplete(PlatformType platformType, AuthInfo data) {
                            checkAndBind("weixin", data);
                        }
                    });
                }
                break;
        }
        // Runs after every branch, including the toast-only ones, so every tap on these buttons is
        // tracked.
        ClickTracker.trackViewOnClick(view);
    }


    /**
     * Builds the request parameters from the channel and authorisation, then asks the server
     * whether this third-party account can be linked. Status 0 binds directly. Status 1 opens the
     * account-merge dialog with the server's data, channel and auth info. Any other status does
     * nothing. Errors are shown through the dialog helper.
     */
    private void checkAndBind(final String union, final AuthInfo authInfo) {
        HashMap<String, Object> paramsMap = mAccountModel.buildParam(union, authInfo);
        mAccountModel.checkUserUnion(paramsMap, new AjCallback<UserMerge>() {
            @Override
            public void onResponse(UserMerge data) {
                switch (data.getStatus()) {
                    case 0:
                        bindUserUnion(union, authInfo);
                        break;
                    case 1:
                        // The merge dialog is shown as a child of this fragment with an empty tag.
                        AccountMergeDialog.newInstance(data, union, authInfo).show(getChildFragmentManager(), "");
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mDialogHelper.showError(errorMsg);
            }
        });
    }

    /**
     * Builds the parameters again from the same channel and auth info and sends the bind request.
     * On success the rows are refreshed through handleOnSuccess with "绑定成功" (bound successfully).
     * Unlike the check step, a failure here shows only a toast.
     */
    private void bindUserUnion(final String union, AuthInfo authInfo) {
        HashMap<String, Object> paramsMap = mAccountModel.buildParam(union, authInfo);
        mAccountModel.bindUserUnion(paramsMap, new AjCallback() {
            @Override
            public void onResponse(Object data) {
                handleOnSuccess("绑定成功");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }
        });
    }

    /**
     * Shows the message, then requests the user detail with the argument 0L. Only on a response
     * are the rows repainted from the fresh data and MyEventBean(25) posted, so that other
     * listeners can refresh too. Errors are passed only to the base callback, leaving the old rows
     * on screen.
     */
    private void handleOnSuccess(String msg) {
        ToastUtil.showToast(mContext, msg);
        //重新请求用户信息
        mUserModel.getUserDetail(0L, new AjCallback<UserInfo>() {

            @Override
            public void onResponse(UserInfo data) {
                super.onResponse(data);
                updateUI(data);
                EventBus.getDefault().post(new MyEventBean(25));
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }


    /**
     * The warning text is built from the display name. For example, "qq" gives
     * "解除QQ与本账号的绑定关系，将无法通过QQ快捷登录当前账号", which says that unbinding QQ means it can no longer be used
     * to quick-login to this account. The buttons are "取消" (cancel) and "确定解绑" (confirm unbind).
     * The unbind request is sent from the listener's onNo callback, and DialogHelper decides which
     * button fires it.
     */
    private void unbindUserUnion(final String channel) {
        String name = getChannelName(channel);
        String msg = "解除" + name + "与本账号的绑定关系，将无法通过" + name + "快捷登录当前账号";
        mDialogHelper.showWarning(msg, "取消", "确定解绑", new OnSimpleSelectListener() {
            @Override
            public void onNo() {
                mAccountModel.unbindUserUnion(channel, new AjCallback() {
                    @Override
                    public void onResponse(Object data) {
                        handleOnSuccess("解绑成功");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Failure shows a single-button "知道了" (got it) warning with no listener,
                        // so the rows stay unchanged.
                        mDialogHelper.showWarning(errorMsg, null, "知道了", null);
                    }
                });
            }
        });
    }

    /**
     * Maps "qq" to "QQ", "weibo" to "微博" and "weixin" to "微信". Any other channel returns an empty
     * string, which leaves the name blank in the warning text.
     */
    private String getChannelName(String channel) {
        String name = "";
        switch (channel) {
            case "qq":
                name = "QQ";
                break;
            case "weibo":
                name = "微博";
                break;
            case "weixin":
                name = "微信";
                break;
        }
        return name;
    }

}
