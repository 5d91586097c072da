/*
 * Runs phone-number verification in a dialog that cannot be cancelled. checkUserCertify asks the
 * server whether the current user is certified and, unless the answer is 1 or 2, shows this
 * dialog. The user then requests an SMS or voice code and submits it through certify, which saves
 * the number and notifies authenticationListener and onSuccess. The resend button follows the
 * shared SendCodeTimeLeftManager countdown, which reaches the dialog through onOpen between
 * onCreate and onDestroy.
 */
package com.belnoro.android.feature.mine.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.listener.OnSuccess;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.authentication.model.CertifyModel;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class CheckPhoneDialog extends BaseDialogFragment implements OnOpenListener, View.OnClickListener {
	public final static String USER_TYPE = "1";
	public final static String TOPIC_TYPE = "2";
	public final static String REPLY_TYPE = "3";
	public final static String COMMENT_TYPE = "4";
	public  final static String DANMU_TYPE = "5";

	/**
	 * Filled by CheckPhoneDialog$$ARouter$$Autowired from the "onSuccess" argument; certify calls
	 * it after authenticationListener when it is not null.
	 */
	OnSuccess onSuccess;
	private ImageView authenticationClose;
	private EditText authenticationMobile;
	private EditText authenticationCode;
	private TextView authenticationCodeClick;
	private TextView authenticationVoiceText;
	
	private TextView authenticationFinish;

	
	private OnAuthenticationListener authenticationListener;

	/**
	 * Issues every network request for the dialog; onDestroy cancels whatever is still in flight.
	 */
	private CertifyModel mCertifyModel = new CertifyModel();

	public static CheckPhoneDialog newInstance() {
		return new CheckPhoneDialog();
	}

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		mContext = getContext();
		Dialog myDialog = new Dialog(getActivity(), R.style.dialog);
		// Neither an outside touch nor the back key closes the dialog on its own; the key listener
		// below turns back presses into the warning prompt instead.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
			// Returning true consumes both the down and the up event of a back press, so
			// showWarning can run twice per press; its isShowing check keeps that to one prompt.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showWarning();
				return true;
			} else
				return false;
		});
		return myDialog;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for countdown ticks on the singleton; onDestroy must remove it, or the manager
		// would keep dispatching into this dialog's views.
		SendCodeTimeLeftManager.getInstance().setEventListener(this);
	}

	//语音验证码
	private void setVoiceText()
	{
		// setFlags replaces every paint flag, so this drops the underline set in onCreateView once
		// the voice call is on its way.
		authenticationVoiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		authenticationVoiceText.getPaint().setAntiAlias(true);//抗锯齿
		SpannableString url = new SpannableString("5分钟内您将到收一条语音来电，请注意接听");
		url.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)),0,url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		authenticationVoiceText.setText(url);
	}
	
	public CheckPhoneDialog setListener(OnAuthenticationListener listener) {
		this.authenticationListener = listener;
		return this;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.dialog_user_authentication, container, false);
		authenticationClose = mView.findViewById(R.id.authentication_close);
		authenticationMobile = mView.findViewById(R.id.authentication_mobile);
		authenticationCode = mView.findViewById(R.id.authentication_code);
		authenticationCodeClick = mView.findViewById(R.id.authentication_code_click);
		authenticationVoiceText = mView.findViewById(R.id.authentication_voice_text);
		authenticationFinish = mView.findViewById(R.id.authentication_finish);
		authenticationClose.setOnClickListener(this);
		authenticationCodeClick.setOnClickListener(this);
		authenticationVoiceText.setOnClickListener(this);
		authenticationFinish.setOnClickListener(this);
		authenticationVoiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		authenticationVoiceText.getPaint().setAntiAlias(true);//抗锯齿
		SpannableString url = new SpannableString("仍未收到短信验证码？点击接听 语音验证码");
		// Spans go by character index. Indices 0 to 14, the prompt up to and including the space,
		// get size 32, and index 15 to the end gets 38, so changing the text means moving that
		// split point.
		url.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)),0,15,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		url.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)),15,url.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		authenticationVoiceText.setText(url);

		return mView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters before cancelling requests; the shared countdown itself keeps running for
		// any other listeners.
		SendCodeTimeLeftManager.getInstance().removeEventListener(this);
		mCertifyModel.cancelAll();
	}

	
	@Override
	public void onOpen(OpenEvent event) {
		// Each tick carries the seconds left as its data. With SEND_CODE_DELAY_TIME of 60, the
		// button reads 59s one second after sending. When 0 arrives, it becomes a clickable retry
		// label and the voice-code link appears.
		if (event != null && event.getType() == SendCodeTimeLeftManager.OPEN_EVENT_SEND_CODE_TIME_LEFT) {
			int timeLeft = (int) event.getData();
			if (timeLeft <= 0) {
				authenticationVoiceText.setVisibility(View.VISIBLE);
				authenticationCodeClick.setClickable(true);
				authenticationCodeClick.setText("重新获取");
			} else {
				authenticationCodeClick.setClickable(false);
				authenticationCodeClick.setText(timeLeft + "s");
			}
		}
	}
	
	/**
	 * context must be a FragmentActivity, because both paths cast it to show the dialog. The user
	 * is read once, before the request, and neither callback does anything if it was null.
	 */
	public void checkUserCertify(Context context, OnCheckUserCertifyListener listener)
	{
		User user = UserCenter.getInstance().getUser();
		mCertifyModel.checkUserCertify(new AjCallback<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				if(user == null)
				{
					return;
				}

				// Nothing happens at all when listener is null. Response 1 saves the user as
				// certified and reports at once, 2 reports without changing the user, and any
				// other value shows this dialog.
				if(listener != null)
				{
					//已认证
					if(StringUtils.getStringData(response).equalsIgnoreCase("1"))
					{
						user.setIsCertified("1");
						UserCenter.getInstance().save();
						listener.onCheckResult();
					}
					else if(StringUtils.getStringData(response).equalsIgnoreCase("2"))
					{
						//不再弹验证窗口
						listener.onCheckResult();
					}
					else
					{
						// On success the user is saved as certified and AuthenticationFragment is
						// pushed with the number passed through NumberUtil.encryptionTelephone.
						// The listener is handed to that fragment, so onCheckResult fires only
						// when the fragment is destroyed.
						CheckPhoneDialog checkPhoneDialog = CheckPhoneDialog.this.setAuthenticationListener(phone->{
							user.setIsCertified("1");
							UserCenter.getInstance().save();

							AuthenticationFragment fragment = AuthenticationFragment.newInstance(true, NumberUtil.encryptionTelephone(phone));
							fragment.setListener(listener);
							NavigationStack.getInstance(context).pushFragment(fragment);
						});
						checkPhoneDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
					}

				}
			}

			@Override
			public void onError(String code, String message) {
				super.onError(code, message);
				if(user == null)
				{
					return;
				}

				// A failed check still shows the dialog, but a success here reports straight to
				// the listener, with no confirmation page.
				CheckPhoneDialog checkPhoneDialog = CheckPhoneDialog.this.setAuthenticationListener(phone->{
					user.setIsCertified("1");
					UserCenter.getInstance().save();
					listener.onCheckResult();
				});
				checkPhoneDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
			}
		});
	}

	private Dialog dialog;

	private void showWarning() {
		// Keeps a second prompt from stacking on one already showing, for example from the down
		// and up events of one back press.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = DialogBuilder.create(getContext())
				.setMessageText("放弃验证手机号码，将无法在阿基米德中进行发帖留言等操作。")
				.setConfirmText("放弃认证")
				.setOnConfirmListener(v -> {
					// Confirming gives up and dismisses the verification dialog itself; no
					// listener is notified on this path.
					dismiss();
					ClickTracker.trackViewOnClick(v);
				})
				.setCancelText("点错了")							
				.buildNormal();
		dialog.show();
	}

	public CheckPhoneDialog setAuthenticationListener(OnAuthenticationListener listener) {
		this.authenticationListener = listener;
		return this;
	}
	
	/**
	 * <h1>发送短信</h1>
	 */
	private void sendTextCode() {
		String mobile = authenticationMobile.getText().toString().trim();
		if (StringUtils.isEmptyData(mobile)) {
			ToastUtil.showToast(mContext, "请输入手机号");
			return;
		}
		// The countdown starts before the request, so the button locks from the first tick even
		// while the request is pending; onError stops it again.
		SendCodeTimeLeftManager.getInstance().setLeftTime(SendCodeTimeLeftManager.SEND_CODE_DELAY_TIME);
		// The emptiness check above uses the trimmed text, the same value that is sent.
		mobile = authenticationMobile.getText().toString().trim();
		mCertifyModel.certifyVerifyCode(mobile, new AjCallback<String>() {
			@Override
			public void onError(String code, String message) {
				super.onError(code, message);
				// Only removes the pending tick, so leftTime keeps its last value and no final
				// event is sent; the button is reset by hand here instead.
				SendCodeTimeLeftManager.getInstance().clearCountTime();
				authenticationCodeClick.setClickable(true);
				authenticationCodeClick.setText("获取验证码");
				ToastUtil.showToast(getActivity(), message);
			}
			
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				authenticationCodeClick.setClickable(false);
				ToastUtil.showToast(getActivity(), "发送成功，请在手机上查看");
			}
		});
	}
	
	private void sendVoiceCode() {
		String mobile = authenticationMobile.getText().toString().trim();
		mCertifyModel.certifyVoiceCode(mobile, new AjCallback<String>() {
			@Override
			public void onError(String code, String message) {
				super.onError(code, message);
				ToastUtil.showToast(mContext, message);
			}
			
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				setVoiceText();
				ToastUtil.showToast(mContext, "语音验证码已发送，请注意查收");
			}
		});
	}
	
	/**
	 * Both fields must be non-empty after trimming; the number and the code go to the server
	 * together.
	 */
	private void certify() {
		String mobile = authenticationMobile.getText().toString().trim();
		String verifyCode = authenticationCode.getText().toString().trim();
		if (StringUtils.isEmptyData(mobile)) {
			ToastUtil.showToast(mContext, "请输入手机号");
			return;
		}
		if (StringUtils.isEmptyData(verifyCode)) {
			ToastUtil.showToast(mContext, "请输入验证码");
			return;
		}
		mCertifyModel.certifyUser(mobile, verifyCode, new AjCallback<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// Stores the number captured at submission, the same value the listener receives.
				UserCenter.getInstance().getUser().mobile = mobile;
				UserCenter.getInstance().save();
				// Listeners run before dismiss, in this order: authenticationListener with the
				// submitted number, then onSuccess.
				if (authenticationListener != null)
					authenticationListener.OnAuthenticationSuccess(mobile);
				if(onSuccess!=null){
					onSuccess.onSuccess();
				}
				dismiss();
			}
			
			@Override
			public void onError(String code, String message) {
				super.onError(code, message);
				// An error whose code is 1175 takes exactly the success path above: the number is
				// saved, both listeners run and the dialog closes. Any other error only shows its
				// message.
				if(StringUtils.getStringData(code).equalsIgnoreCase("1175"))
				{
					UserCenter.getInstance().getUser().mobile = mobile;
					UserCenter.getInstance().save();
					if (authenticationListener != null)
						authenticationListener.OnAuthenticationSuccess(mobile);
					if(onSuccess!=null){
						onSuccess.onSuccess();
					}
					dismiss();
				}
				else
				{
					ToastUtil.showToast(getActivity(), message);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.authentication_close) {
			showWarning();
		} else if (id == R.id.authentication_code_click) { //发送短信
			sendTextCode();
		} else if (id == R.id.authentication_voice_text) { //发送语音
			sendVoiceCode();
		} else if (id == R.id.authentication_finish) {
			certify();
		}
		ClickTracker.trackViewOnClick(v);
	}
	
	/**
	 * Called with the submitted number as typed and trimmed; checkUserCertify masks it only when
	 * it builds AuthenticationFragment.
	 */
	public interface OnAuthenticationListener {
		void OnAuthenticationSuccess(String mobile);
	}


	public interface OnCheckUserCertifyListener
	{
		void onCheckResult();
	}
}
