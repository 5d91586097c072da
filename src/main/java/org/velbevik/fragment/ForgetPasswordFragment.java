/*
 * Runs the forgotten-password screen: it collects a phone number, a verification code and a new
 * password, asks the server for a code, then submits the reset. Requests go through DataManager,
 * and each is tracked by its ResultToken field. Replies come back to onRecvResult, which tells
 * them apart by token identity. The resend countdown lives in the shared SendCodeTimeLeftManager
 * singleton: a successful code request sets it to 60 seconds, and this fragment, registered as its
 * listener from onCreate until onDestroy, relabels the send button on each type-23 event. The view
 * tree is built once and reused when the view is recreated.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.myview.CopyOfForgetPassWordView;
import org.velbevik.utils.BitmapChange;
import org.velbevik.utils.MatcherPattern;

/**
 * 
 * 忘记密码
 * 
 */
public class ForgetPasswordFragment extends Fragment implements
		View.OnClickListener, OnRecvResultListener, InputMediaToggle.MediaResponse,
		View.OnFocusChangeListener, OnOpenListener {

	private ViewGroup view;
	/**
	 * Each token is non-null only while its request is in flight. The send methods skip a new
	 * request while theirs is set, and onRecvResult clears it when the reply arrives.
	 */
	private ResultToken codeRT, resetRT;// 获取验证码的请求 , 上传密码的请求
	private CopyOfForgetPassWordView forgetPassWordView;
	private ScrollView scrollView;

	@SuppressLint("HandlerLeak")
	@Override
	public void onDestroy() {
		view = null;
		forgetPassWordView = null;
		if (codeRT != null) {
			codeRT.cancel();
		}
		codeRT = null;
		if (resetRT != null) {
			resetRT.cancel();
		}
		resetRT = null;
		SendCodeTimeLeftManager.getinstance().removeEventListener(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (view.getParent() != null) {
			((ViewGroup) (view.getParent())).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savePlaylist) {
		super.onCreate(savePlaylist);
		SendCodeTimeLeftManager.getinstance().setEventListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bd) {

		// Views are built only on the first call. Later calls reuse them and only refresh the send
		// button state below.
		if (forgetPassWordView == null) {
			forgetPassWordView = new CopyOfForgetPassWordView(getActivity());
			scrollView = new ScrollView(getActivity());
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.addView(forgetPassWordView);
			view = scrollView;
			
			//背景设置模糊
			try {
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(),
						R.mipmap.login_bg);
				int width=bitmap.getWidth();
				int height=bitmap.getHeight();
				// The image is shrunk to a quarter before blurring, e.g. 1080x1920 becomes
				// 270x480, which keeps the blur input small. If decoding, scaling or blurring
				// throws, the unblurred image is used instead.
				float scaleHeight=0.25f;
				float scaleWidth=0.25f;
				Matrix matrix=new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap newBitmap=Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix,true);
				forgetPassWordView.setBackgroundDrawable(BitmapChange.blurDrawable(newBitmap, 25));
			} catch (Exception e) {
				forgetPassWordView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.login_bg));
			}
			// All three buttons route to onClick, and the three text fields route focus changes to
			// onFocusChange for their hint views.
			forgetPassWordView.sendCodeButton.setOnClickListener(this);
			forgetPassWordView.commitButton.setOnClickListener(this);
			forgetPassWordView.backImageView.setOnClickListener(this);
			forgetPassWordView.userNameView.editText.setOnFocusChangeListener(this);
			forgetPassWordView.passwordView.editText.setOnFocusChangeListener(this);
			forgetPassWordView.passwordagainView.editText.setOnFocusChangeListener(this);
		}

		// Brings the button in line with the countdown kept in the singleton, which can still be
		// running after the view was recreated. Text size index 4 is used for the idle label and 6
		// for the countdown label, the same as in onOpen.
		if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
			forgetPassWordView.sendCodeButton.setClickable(true);
			forgetPassWordView.sendCodeButton.setTextSize(TextSizeManager
					.getInstance().getTextSize(4));
			forgetPassWordView.sendCodeButton.setText("获取验证码");
		} else {
			SendCodeTimeLeftManager.getinstance().setLeftTime(SendCodeTimeLeftManager.getinstance().getLeftTime());
			forgetPassWordView.sendCodeButton.setClickable(false);
			forgetPassWordView.sendCodeButton.setTextSize(TextSizeManager
					.getInstance().getTextSize(6));
			forgetPassWordView.sendCodeButton.setText(SendCodeTimeLeftManager
					.getinstance().getLeftTime() + "秒后重新获取");
		}

		return view;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies are matched by reference to the token returned from getData. Clearing the field
		// lets the user send the same kind of request again.
		if (resultToken == codeRT) {
			codeRT = null;
			if (!result.getSuccess()) {
				String msg = result.getMessage();
				// For the code request only a non-blank failure message is shown, while a reset
				// failure shows its message as is.
				if (msg != null && !msg.equals("") && msg.trim().length() > 0) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// The countdown starts only after the server accepts the request, so the button
				// stays usable when sending failed.
				Run();
				Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
			}
		} else if (resultToken == resetRT) {
			resetRT = null;
			if (!result.getSuccess()) {
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				// On success the screen pops itself through the hosting activity, which must
				// implement NavigateCallback.
				Toast.makeText(getActivity(), "重设密码成功", Toast.LENGTH_SHORT).show();
				((NavigateCallback) getActivity()).popFragment();
			}
		}
	}

	@Override
	public void onClick(View v) {

		forgetPassWordView.userNameView.clearFocus();
		forgetPassWordView.passwordView.clearFocus();
		forgetPassWordView.passwordagainView.clearFocus();
		forgetPassWordView.codeView.clearFocus();
		if (v == forgetPassWordView.commitButton) {
			// Checks run in a fixed order: phone, code, password, then the repeat. The first one
			// that fails shows its toast and returns, so each tap reports only one error.
			String username = forgetPassWordView.userNameView.getText();
			if (username.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!MatcherPattern.isMobileLeagle(username)) {
				Toast.makeText(getActivity(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			String code = forgetPassWordView.codeView.getText();
			if (code.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!MatcherPattern.isVerifyCodeLeagle(code)) {
				Toast.makeText(getActivity(), "验证码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			String password = forgetPassWordView.passwordView.getText();
			if (password.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!MatcherPattern.isPasswordLeagle(password)) {
				Toast.makeText(getActivity(), "密码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			String passwordagain = forgetPassWordView.passwordagainView
					.getText();
			if (!password.equals(passwordagain)) {
				Toast.makeText(getActivity(), "密码重复错误", Toast.LENGTH_SHORT).show();
				return;
			}

			onResetPassword(username, code, password);

		} else if (v == forgetPassWordView.sendCodeButton) {
			// Only emptiness is checked before requesting a code; the phone format check runs on
			// commit.
			String username = forgetPassWordView.userNameView.getText();
			if (username.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			onSendCode(username);
		} else if (v == forgetPassWordView.backImageView) {
			((NavigateCallback) getActivity()).popFragment();
		}

	}

	/**
	 * 调用服务重置密码
	 * 
	 * @param username
	 *            用户名（手机号）
	 * @param verifyCode
	 *            验证码
	 * @param password
	 *            密码
	 */
	public void onResetPassword(String username, String verifyCode,
			String password) {
		// A tap while a reset is pending is ignored. The password is sent as its MD5 hash under
		// key p, with the phone under m and the code under c.
		if (resetRT == null) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("m", username);
			param.put("c", verifyCode);
			param.put("p", MD5.md5Encode(password));
			resetRT = DataManager.getInstance().getData(
					"reset_password_v1", this, param);
		}
	}

	/**
	 * 重置密码发送验证码
	 * 
	 * @param username
	 *            要获取验证码的用户名
	 */
	public void onSendCode(String username) {
		// Ignored while a code request is already pending.
		if (codeRT == null) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("m", username);
			codeRT = DataManager.getInstance().getData(
					"user_verify_code", this, param);
		}
	}

	private void Run() {
		// Disables the button at once and arms a 60 second countdown in the shared manager, whose
		// events then drive the button label.
		forgetPassWordView.sendCodeButton.setClickable(false);
		SendCodeTimeLeftManager.getinstance().setLeftTime(60);
	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field shows its hint view only while it has focus.
		if (v == forgetPassWordView.userNameView.editText) {
			if (hasFocus) {
				forgetPassWordView.namehinView.setVisibility(View.VISIBLE);
			} else {
				forgetPassWordView.namehinView.setVisibility(View.GONE);
			}
		} else if (v == forgetPassWordView.passwordView.editText) {
			if (hasFocus) {
				forgetPassWordView.passWordHintView.setVisibility(View.VISIBLE);
			} else {
				forgetPassWordView.passWordHintView.setVisibility(View.GONE);
			}
		} else if (v == forgetPassWordView.passwordagainView.editText) {
			if (hasFocus) {
				forgetPassWordView.passWordAgainHintView
						.setVisibility(View.VISIBLE);
			} else {
				forgetPassWordView.passWordAgainHintView
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		// 23：验证码倒计时事件
		if (event.getType() == 23) {
			// The event data is the remaining seconds as an Integer. A value of 0 or less restores
			// the idle button, while e.g. 45 shows 45秒后重新获取 and blocks clicks. The null checks
			// cover events that arrive before the view is built or after onDestroy has cleared it.
			int leftSecond = (Integer) event.getData();
			if (leftSecond <= 0) {
				if (forgetPassWordView != null) {
					if (forgetPassWordView.sendCodeButton != null) {
						forgetPassWordView.sendCodeButton.setClickable(true);
						forgetPassWordView.sendCodeButton.setText("获取验证码");
						forgetPassWordView.sendCodeButton
								.setTextSize(TextSizeManager.getInstance()
										.getTextSize(4));
					}
				}
			} else {
				if (forgetPassWordView != null) {
					if (forgetPassWordView.sendCodeButton != null) {
						forgetPassWordView.sendCodeButton.setClickable(false);
						forgetPassWordView.sendCodeButton
								.setTextSize(TextSizeManager.getInstance()
										.getTextSize(6));
						forgetPassWordView.sendCodeButton
								.setText(leftSecond + "秒后重新获取");
					}
				}
			}
		}
	}
}
