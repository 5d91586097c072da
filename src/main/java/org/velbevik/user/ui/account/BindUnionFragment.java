/*
 * Shows which of the qq, weixin and weibo channels are linked to the current user and lets the
 * user link or unlink each one. The UserInfo from newInstance fills the views once after binding.
 * A button click either starts OAuth through SocialApi, then asks AccountModel whether that social
 * account already belongs to a user before binding, or confirms and sends an unbind request. After
 * a successful bind or unbind the user detail is fetched again and updateUI redraws the rows and
 * replaces the cached mUserInfo that later clicks read.
 */
package org.velbevik.user.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.AuthInfo;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.user.model.AccountModel;
import org.velbevik.user.model.bean.UserMerge;
import org.velbevik.user.presenter.SimpleAuthListener;

public class BindUnionFragment extends BaseFragment {

	/**
	 * Every click branch reads its isQq, isWeixin and isWeibo flags to choose between binding and
	 * unbinding, so it has to stay in step with the server through updateUI.
	 */
	private UserInfo mUserInfo;
	private UserModel mUserModel;

	private AccountModel mAccountModel;

	// views are bound by BindUnionFragment$$ViewBinder
	CustomToolBar mCustomBar;
	CheckBox mCbBindWeixin;
	TextView mTvBindQqName;
	TextView mTvBindWeixinButton;
	CheckBox mCbBindQq;
	TextView mTvBindWeiXinName;
	TextView mTvBindQqButton;
	CheckBox mCbBindWeibo;
	TextView mTvBindWeiboName;
	TextView mTvBindWeiboButton;

	/**
	 * Created in onCreate from mContext, so onCreate must run before any error or confirmation
	 * dialog is shown.
	 */
	private DialogHelper mDialogHelper;

	public static BindUnionFragment newInstance(UserInfo userInfo) {
		BindUnionFragment fragment = new BindUnionFragment();
		Bundle bundle = new Bundle();
		// Stored under the "userInfo" key that onCreate reads back.
		bundle.putSerializable("userInfo", userInfo);
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mUserInfo stays null, and updateUI then leaves the views as inflated.
		if (getArguments() != null) {
			mUserInfo = (UserInfo) getArguments().getSerializable("userInfo");
		}
		mAccountModel = new AccountModel();
		mUserModel = new UserModel();
		mDialogHelper = new DialogHelper(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		InflateAgent.beginInflate(inflater, R.layout.fragment_bind_union, null);

		mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
				InflateAgent.popRoot()));
		// Fills the view fields and wires the three buttons to onClick; it has to precede
		// updateUI, which writes to those fields.
		ButterKnife.bind(this, mView);

		mCustomBar.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				popFragment();
			}
		});
		updateUI(mUserInfo);
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled before the views are unbound, so their callbacks do not
		// reach null views. Unbinding happens in onDestroy rather than onDestroyView, so the view
		// fields stay set between the two calls.
		mUserModel.cancelAll();
		mAccountModel.cancelAll();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void updateUI(UserInfo userInfo) {
		mUserInfo = userInfo;
		// A null user leaves every row untouched.
		if (mUserInfo != null) {
			// Each channel row follows one pattern: the checkbox mirrors the bound flag, the label
			// shows the nickname, and the button reads "已绑定" (bound) with background resource 0
			// and standard_3 text, or "去绑定" (bind) with the yellow stroke background and
			// standard_1 text.
			mCbBindWeixin.setChecked(mUserInfo.isWeixin());
			mTvBindWeiXinName.setText(mUserInfo.getWeixinNick());
			if (mUserInfo.isWeixin()) {
				mTvBindWeixinButton.setText("已绑定");
				mTvBindWeixinButton.setBackgroundResource(0);
				mTvBindWeixinButton.setTextColor(getResources().getColor(R.color.standard_3));
			} else {
				mTvBindWeixinButton.setText("去绑定");
				mTvBindWeixinButton.setBackgroundResource(R.drawable.rectangle_yellow_stroke);
				mTvBindWeixinButton.setTextColor(getResources().getColor(R.color.standard_1));
			}

			mCbBindQq.setChecked(mUserInfo.isQq());
			mTvBindQqName.setText(mUserInfo.getQqNick());
			if (mUserInfo.isQq()) {
				mTvBindQqButton.setText("已绑定");
				mTvBindQqButton.setBackgroundResource(0);
				mTvBindQqButton.setTextColor(getResources().getColor(R.color.standard_3));
			} else {
				mTvBindQqButton.setText("去绑定");
				mTvBindQqButton.setBackgroundResource(R.drawable.rectangle_yellow_stroke);
				mTvBindQqButton.setTextColor(getResources().getColor(R.color.standard_1));
			}
			mCbBindWeibo.setChecked(mUserInfo.isWeibo());
			mTvBindWeiboName.setText(mUserInfo.getWeiboNick());
			if (mUserInfo.isWeibo()) {
				mTvBindWeiboButton.setText("已绑定");
				mTvBindWeiboButton.setBackgroundResource(0);
				mTvBindWeiboButton.setTextColor(getResources().getColor(R.color.standard_3));
			} else {
				mTvBindWeiboButton.setText("去绑定");
				mTvBindWeiboButton.setBackgroundResource(R.drawable.rectangle_yellow_stroke);
				mTvBindWeiboButton.setTextColor(getResources().getColor(R.color.standard_1));
			}
		}

	}

	/**
	 * Receives clicks from all three bind buttons through the view binder. For qq and weixin a
	 * missing app shows a toast and stops; weibo skips that check. A bound channel goes to the
	 * unbind confirmation; an unbound one starts OAuth, and only a completed authorization reaches
	 * checkAndBind with the channel key used in the server requests.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind_qq_button:
			if (!SocialApi.get().isInstalled(PlatformType.QQ)) {

				ToastUtil.showToast(mContext, "请先安装QQ");
			} else if (mUserInfo.isQq()) {
				unbindUserUnion("qq");
			} else {
				SocialApi.get().doOauthVerify(mActivity, PlatformType.QQ, new SimpleAuthListener<AuthInfo>() {
					@Override
					public void onComplete(PlatformType type, AuthInfo authInfo) {
						checkAndBind("qq", authInfo);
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
					public void onComplete(PlatformType type, AuthInfo authInfo) {
						checkAndBind("weixin", authInfo);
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
					public void onComplete(PlatformType type, AuthInfo authInfo) {
						checkAndBind("weibo", authInfo);
					}
				});
			}
			break;

		}
	}

	/**
	 * Asks the server whether the authorized social account is already linked to a user. Status 0
	 * binds it to this account at once; status 1 hands the decision to AccountMergeDialog with the
	 * same channel and authInfo; any other status does nothing. Errors appear in a dialog.
	 */
	private void checkAndBind(final String channel, final AuthInfo authInfo) {
		HashMap<String, Object> map = mAccountModel.buildParam(channel, authInfo);

		mAccountModel.checkUserUnion(map, new AjCallback<UserMerge>() {
			@Override
			public void onResponse(UserMerge userMerge) {
				switch (userMerge.getStatus()) {
				case 0:// 无关联
					bindUserUnion(channel, authInfo);
					break;
				case 1:// 有关联
					AccountMergeDialog.newInstance(userMerge, channel, authInfo).show(getChildFragmentManager(), "");
					break;
				}
			}

			@Override
			public void onError(String status, String msg) {
				mDialogHelper.showError(msg);
			}
		});
	}

	/**
	 * Rebuilds the request parameters from the same channel and authInfo that checkAndBind used;
	 * success refreshes the screen through handleOnSuccess, while failure only shows a toast.
	 */
	private void bindUserUnion(final String channel, AuthInfo authInfo) {
		HashMap<String, Object> map = mAccountModel.buildParam(channel, authInfo);
		mAccountModel.bindUserUnion(map, new AjCallback() {
			@Override
			public void onResponse(Object o) {
				handleOnSuccess("绑定成功");
			}

			@Override
			public void onError(String status, String msg) {
				ToastUtil.showToast(mContext, msg);
			}
		});
	}

	private void handleOnSuccess(String msg) {
		ToastUtil.showToast(mContext, msg);
		// The fetched UserInfo replaces mUserInfo through updateUI, so the next click sees the new
		// bound state; a failed fetch leaves the old state on screen.
		mUserModel.getUserDetail(0L, new AjCallback<UserInfo>() {
			@Override
			public void onResponse(UserInfo userInfo) {
				super.onResponse(userInfo);
				updateUI(userInfo);
			}

			@Override
			public void onError(String s, String s1) {
				super.onError(s, s1);

			}
		});
	}

	// tips 解除微信与本账号的绑定关系，将无法通过微信快捷登录当前账号
	private void unbindUserUnion(final String channel) {
		String partnerName = getChannelName(channel);
		// For "weixin" this yields the message quoted above; an unknown channel puts an empty name
		// in both places.
		String message = "解除" + partnerName + "与本账号的绑定关系，将无法通过" + partnerName + "快捷登录当前账号";
		// Only onNo is overridden, and DialogHelper calls onNo from its confirm button ("确定解绑"),
		// so the unbind request is sent only after the user confirms.
		mDialogHelper.showWarning(message, "取消", "确定解绑", new OnSimpleSelectListener() {
			@Override
			public void onNo() {
				mAccountModel.unbindUserUnion(channel, new AjCallback() {
					@Override
					public void onResponse(Object o) {
						handleOnSuccess("解绑成功");
					}

					@Override
					public void onError(String s, String s1) {
						// The server's message is shown with only a "知道了" button and no listener.
						mDialogHelper.showWarning(s1, null, "知道了", null);
					}
				});
			}
		});
	}

	private String getChannelName(String channel) {
		String name = "";
		// Maps the channel keys used by onClick to display names; any other key returns the empty
		// string.
		switch (channel) {
		case "qq":
			name = "QQ";
			break;
		case "weixin":
			name = "微信";
			break;
		case "weibo":
			name = "微博";
			break;
		}
		return name;
	}

}
