/*
 * Drives a password-reset screen: ForgetPasswordView reports clicks to this fragment, which checks
 * the input and sends one of three DataManager requests (text code, voice code, reset). Each
 * request is tracked by its own ResultToken field. onRecvResult works out which reply arrived by
 * comparing tokens, clears that field and shows a toast. A successful text-code send starts a
 * 60-second countdown in the shared SendCodeTimeLeftManager, and its ticks come back through
 * onOpen to update the view's timer text. The fragment registers with the manager in onCreate and
 * unregisters in onDestroy, where it also cancels pending requests.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.base.BaseFragment;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.user.ui.view.ForgetPasswordView;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.utils.ToastUtil;

/**
 * @Description 重置密码
 */
public class ForgetPasswordFragment extends BaseFragment implements
		OnRecvResultListener, ForgetPasswordView.ForgetPasswordEventListener, OnOpenListener {

	private ForgetPasswordView forgetPasswordView;
	/**
	 * Each token is non-null only while its request is pending. The send methods check it to
	 * ignore repeat clicks, and onRecvResult nulls it so the next click can send again.
	 */
	private ResultToken codeRT, voiceCodeRT, resetRT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册计时通知
		SendCodeTimeLeftManager.getinstance().setEventListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		forgetPasswordView = new ForgetPasswordView(mContext);
		forgetPasswordView.setListener(this);
		return FragmentAgent.onCreateView(forgetPasswordView, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//移除计时通知
		SendCodeTimeLeftManager.getinstance().removeEventListener(this);
		
		if (forgetPasswordView != null) {
			forgetPasswordView.unBind();
		}
		// Pending requests are cancelled and their tokens cleared when the fragment is destroyed.
		if (codeRT != null) {
			codeRT.cancel();
			codeRT = null;
		}
		if (voiceCodeRT != null) {
			voiceCodeRT.cancel();
			voiceCodeRT = null;
		}
		if (resetRT != null) {
			resetRT.cancel();
			resetRT = null;
		}
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies are matched by identity against each token field. A token that matches none of
		// them, such as one already cleared, is ignored.
		if (resultToken == codeRT) {
			codeRT = null;
			// Only a successful text-code reply calls setLeftTime(60). The countdown ticks then
			// arrive in onOpen.
			if (!result.getSuccess()) {
				// 失败
				ToastUtil.showToast(mContext, result.getMessage());
			} else {
				//开启倒计时
				SendCodeTimeLeftManager.getinstance().setLeftTime(60);
				ToastUtil.showToast(mContext, "验证码已发送");
			}
		} else if (resultToken == voiceCodeRT) {
			voiceCodeRT = null;
			if (!result.getSuccess()) {
				// 失败
				ToastUtil.showToast(getActivity(), result.getMessage());
				
			} else {
				// A successful voice-code reply updates the view through setVoiceText but does not
				// start the countdown.
				forgetPasswordView.setVoiceText(true);
				ToastUtil.showToast(mContext, "语音验证码已发送，请注意查收");
			}
		} else if (resultToken == resetRT) {
			resetRT = null;
			if (!result.getSuccess()) {
				// 失败
				ToastUtil.showToast(mContext, result.getMessage());
				
			} else {
				ToastUtil.showToast(mContext, "重设密码成功");
				// After a successful reset the fragment pops itself off the stack.
				popFragment();
			}
		}
	}

	/**
	 * 获取验证码
	 * @param mobile
	 */
	private void sendCode(String mobile) {
		// If a code request is already pending, further clicks send nothing.
		if (codeRT == null) {
			Map<String, Object> param = new HashMap<String, Object>();
	        param.put("m", mobile);
	        codeRT = DataManager.getInstance().getData("user_verify_code", this, param);
		}
	}

	/**
	 * 获取语音验证码
	 * @param mobile
	 */
	private void sendVoiceCode(String mobile) {
		if (voiceCodeRT == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("m", mobile);
			// Besides the different request key, the voice request adds "type" = 1 to the
			// parameters.
			param.put("type", 1);
			voiceCodeRT = DataManager.getInstance().getData("voice_verify_code", this, param);
		}
	}

	
	/**
	 * 重置密码
	 * @param mobile
	 * @param code
	 * @param pwd
	 */
	private void resetPassword(String mobile, String code, String pwd) {
		if (resetRT == null) {
			Map<String, Object> param = new HashMap<String, Object>();
	        param.put("m", mobile);
	        param.put("c", code);
	        // The password is sent as the MD5.md5Encode digest under "p". Mobile and code are sent
	        // as typed.
	        param.put("p", MD5.md5Encode(pwd));
	        resetRT = DataManager.getInstance().getData("reset_password", this, param);
		}
		
	}

	@Override
	public void onBackClick() {
		popFragment();
	}

	@Override
	public void onGetCodeClick(String mobile) {
		// The code buttons only check that the mobile number is non-empty. The format checks
		// happen only on reset.
		if (StringUtils.isEmptyData(mobile)) {
			ToastUtil.showToast(getActivity(), "请输入手机号码");
		} else {
			sendCode(mobile);
		}
	}

	@Override
	public void onVoiceCodeClick(String mobile) {
		if (StringUtils.isEmptyData(mobile)) {
			ToastUtil.showToast(getActivity(), "请输入手机号码");
		} else {
			sendVoiceCode(mobile);
		}
	}

	@Override
	public void onResetPasswordClick(String mobile, String code, String pwd, String repPwd) {
		// The checks run in order, and the first failure shows its toast and stops. For example, a
		// valid mobile with an empty code shows "请输入验证码" and sends nothing.
		if (StringUtils.isEmptyData(mobile)) {
			ToastUtil.showToast(getActivity(), "请输入手机号码");
		} else if (!MatcherPattern.isMobileLegal(mobile)) {
			ToastUtil.showToast(getActivity(), "手机号码格式错误");
		} else if (StringUtils.isEmptyData(code)) {
			ToastUtil.showToast(getActivity(), "请输入验证码");
		} else if (!MatcherPattern.isVerifyCodeLegal(code)) {
			ToastUtil.showToast(getActivity(), "验证码格式错误");
		} else if (StringUtils.isEmptyData(pwd)) {
			ToastUtil.showToast(getActivity(), "请输入密码");
		} else if (!MatcherPattern.isPasswordLegal(pwd)) {
			ToastUtil.showToast(getActivity(), "密码格式错误,输入6-20位字符的密码（须由数字和英文字母组成）");
		} else if (!pwd.equals(repPwd)) {
			ToastUtil.showToast(getActivity(), "密码重复错误");
		} else {
			resetPassword(mobile, code, pwd);
		}
	}

	@Override
	public void onOpen(OpenEvent e) {
		// Only events of type 23 are handled, and their data is cast to Integer as the seconds
		// left.
		if (e.getType() == 23) {
			//发送计时
			int leftTime = (Integer)e.getData();
			// The listener is registered in onCreate, before the view exists, so ticks can arrive
			// while the view is still null.
			if(forgetPasswordView != null) {
				// At 0 or below, the view gets true and "重新获取". Otherwise, for example at 42, it
				// gets false and "42s".
				if (leftTime <= 0) {
					forgetPasswordView.setTimeText(true,"重新获取");
				} else {
					forgetPasswordView.setTimeText(false,leftTime+"s");
				}
			}
		} 
		
	}

}
