/*
 * Shows the contact number passed in, under a bar pushed below the status bar. It has a back
 * button and an optional continue button, and both pop the page. When the fragment is destroyed it
 * fires the OnCheckUserCertifyListener set through setListener, so the caller learns the check is
 * over whenever the page goes away. Create it through newInstance so that onCreate finds its
 * arguments.
 */
package com.belnoro.android.feature.mine.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * @类名：AuthenticationFragment
 * @包名：com.belnoro.android.feature.mine.authentication
 * @描述：授权手机页面
 */
public class AuthenticationFragment extends BaseFragment implements View.OnClickListener {
	//返回按钮
	private ImageView commonBack;
	//联系方式
	private TextView authenticationMobile;
	//继续
	private TextView authenticationClick;

	private RelativeLayout rlBar;
	
	private boolean isShowContinue;
	private String mobile;
	private CheckPhoneDialog.OnCheckUserCertifyListener listener;
	
	/**
	 * Packs both values into the arguments bundle so they survive re-creation; onCreate reads them
	 * back under the same keys.
	 */
	public static AuthenticationFragment newInstance(boolean isShowContinue, String mobile) {
		AuthenticationFragment fragment = new AuthenticationFragment();
		Bundle args = new Bundle();
		args.putBoolean("isShowContinue", isShowContinue);
		args.putString("mobile", mobile);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to be set, as newInstance does; a missing key falls back to false or to
		// an empty number.
		isShowContinue = getArguments().getBoolean("isShowContinue", false);
		mobile = getArguments().getString("mobile", "");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.authentication_layout, null);
		commonBack = mView.findViewById(R.id.common_back);
		authenticationMobile = mView.findViewById(R.id.authentication_mobile);
		authenticationClick = mView.findViewById(R.id.authentication_click);
		rlBar = mView.findViewById(R.id.rl_bar);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
		// Adds the status bar height to the margin already in the layout; the cast requires
		// rl_bar's parent to be a LinearLayout.
		params.topMargin += ScreenSize.getStatusHeight(mContext);
		commonBack.setOnClickListener(this);
		authenticationClick.setOnClickListener(this);
		authenticationMobile.setText(String.format("联系方式：%s", mobile));
		authenticationClick.setVisibility(isShowContinue ? View.VISIBLE : View.GONE);
		return mView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both buttons end in popFragment, so this is the point where the waiting caller is told
		// the check is done.
		if (listener != null)
			listener.onCheckResult();
	}
	
	public void setListener(CheckPhoneDialog.OnCheckUserCertifyListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_back) {
			popFragment();
		} else if (id == R.id.authentication_click) {
			popFragment();
		}
		ClickTracker.trackViewOnClick(v);
	}
}
