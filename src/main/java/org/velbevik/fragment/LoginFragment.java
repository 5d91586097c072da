/*
 * Login screen that wraps a LoginView in a ScrollView, built once per fragment instance and reused
 * across view recreations. Clicks route to login, register, forgot-password or back navigation,
 * and the soft keyboard is closed after each click. login checks that both fields are non-empty,
 * then sends a "login" request with parameters "u" and "p" and keeps its token in rt. onRecvResult
 * acts only on that token's result: on success it converts the returned user for UserCenter and
 * pops this fragment, and on failure it shows a toast. A settings item in the options menu pushes
 * SettingFragment.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import org.velbevik.module.user.ui.RegisterFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.User;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.LoginView;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MyToastUtil;

/**
 * 登录页面
 */
public class LoginFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, InputMediaToggle.MediaResponse {
	private LoginView loginView;
	private ViewGroup view;

	private ResultToken rt;
	private ScrollView scrollView;
	/**
	 * Set in onCreate to 1 when arguments were supplied and 0 otherwise.
	 */
	private int flag = 0;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// R.id.setting is used as both group and item id, and onOptionsItemSelected matches on the
		// item id.
		MenuItem setttingMenu = menu.add(R.id.setting, R.id.setting, 2, "设置");
		setttingMenu.setIcon(R.drawable.btn_set);
		// 2 equals MenuItem.SHOW_AS_ACTION_ALWAYS.
		MenuItemCompat.setShowAsAction(setttingMenu, 2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the settings item is consumed; any other item returns false so default handling can
		// continue.
		boolean ret = false;

		switch (item.getItemId()) {
		case R.id.setting:
			SettingFragment settingFragment = new SettingFragment();
			((NavigateCallback) getActivity()).pushFragment(settingFragment, "设置");
			ret = true;
			break;
		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			flag = 1;
		else
			flag = 0;

		MobclickAgent.onEvent(getActivity(), "login1");
		
		// Without this call the fragment's onCreateOptionsMenu is never invoked.
		setHasOptionsMenu(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("LoginScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view tree survives onDestroyView, which only detaches it, so typed text is kept when
		// the fragment view is recreated. Listeners are set again on every call.
		if (view == null) {

			scrollView = new ScrollView(getActivity()) {
				@Override
				protected void onScrollChanged(int l, int t, int oldl, int oldt) {
					super.onScrollChanged(l, t, oldl, oldt);
				};
			};
			loginView = new LoginView(getActivity());
			scrollView.addView(loginView);
			view = scrollView;

			// 设置背景图片
			view.setBackgroundResource(R.drawable.bg2);

		}

		// Tapping blank scroll area reaches the scrollView branch of onClick, which hides the
		// keyboard.
		scrollView.setOnClickListener(this);
		loginView.loginButton.setOnClickListener(this);
		loginView.registerButton.setOnClickListener(this);
		loginView.otherButton.setOnClickListener(this);
		loginView.forgetPasswordView.setOnClickListener(this);

		return view;

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("LoginScreen");
	}

	@Override
	public void onDestroyView() {

		// Hides the keyboard, then detaches the reused view from its old parent so a later
		// onCreateView can return it again.
		KeyBoard.closKeyBoard(getActivity(), view);

		if (view.getParent() != null) {

			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		view = null;
		rt = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v == loginView.userIconImageView) {
		}

		else if (v == loginView.loginButton) {
			login();
		}

		else if (v == loginView.registerButton) {
			MobclickAgent.onEvent(getActivity(), "register1");
			
			RegisterFragment registerFragment = new RegisterFragment();
			((NavigateCallback) getActivity()).pushFragment(registerFragment, "注册");
		}
		// 找回密码
		else if (v == loginView.forgetPasswordView) {
			ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
			((NavigateCallback) getActivity()).pushFragment(forgetPasswordFragment, "找回密码");
		}

		else if (v == loginView.otherButton) {
			((NavigateCallback) getActivity()).popFragment();
		} else if (v == scrollView) {

			KeyBoard.closKeyBoard(getActivity(), view);
		}

		// Runs for every click, including ones that push another fragment. In the scrollView case
		// the keyboard is closed a second time.
		KeyBoard.closKeyBoard(getActivity(), view);

	}

	public void login() {

		String username = loginView.userNameView.getText();
		String password = loginView.passwordView.getText();

		// A null or empty username or password shows a toast and returns before any request is
		// sent.
		if (username == null || username.equals("")) {

			MyToastUtil.MyToast("用户名不能为空", getActivity(), 0);

			return;
		}

		if (password == null || password.equals("")) {
			MyToastUtil.MyToast("密码不能为空", getActivity(), 0);

			return;

		}

		// These parameters go with the request token and are read back through getParametets in
		// onRecvResult.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("u", username);
		param.put("p", password);

		// A second tap replaces rt, so only the most recent login request's result is handled.
		rt = DataManager.getInstance().getData("login", this, param);

	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {

		if (resultToken == rt) {
			rt = null;

			if (!result.getSuccess()) {
				//显示错误信息
				String msg = result.getMessage() != null ? result.getMessage() : "请检查手机网络";
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

			} else {

				User user = (User) result.getData();
				
				// The password typed for this request is copied from the token's "p" parameter
				// onto the returned user.
				user.password = (String)resultToken.getParametets().get("p");
				
				// A Gson round-trip to JSON and back turns the entity User into the retrofit bean
				// type; fields whose names match carry over.
				UserCenter.getInstance().loginAtOtherPlace(new Gson().fromJson(new Gson().toJson(user), com.example.ajhttp.retrofit.module.user.bean.User.class));

				result.getMeta();
				MyToastUtil.MyToast("登录成功", getActivity(), 1);

				((NavigateCallback) getActivity()).popFragment();
				
				MobclickAgent.onEvent(getActivity(), "login2");
			}

		}
	}

	@Override
	public boolean isMediaEnabled() {
		// Reports media as disabled for this screen to InputMediaToggle.
		return false;
	}

}
