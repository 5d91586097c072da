/*
 * Runs a feedback form: the user picks one of five feedback types, types a message and a contact,
 * and sends them through DataManager. The chosen type lives in selectedIndex (0 for none, 1 to 5
 * for the buttons), and onClick and selectButton both keep the five buttons and their tick images
 * in step with it. The draft is saved to Myshareperference in onDestroyView and read back in
 * onCreateView, so a reopened form shows the last type and text. A send stores its ResultToken in
 * pendingToken, which blocks a second send and lets onRecvResult drop answers to any other
 * request.
 */
package org.velbevik.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MatcherPattern;
import com.belnoro.android.base.utils.MaxLengthFilter;

/**
 * Hosted under MainActivityV2 through BaseFragment.setContextView; button clicks go to onClick,
 * DataManager answers go to onRecvResult, and InputMediaToggle is told media is off.
 */
public class BelnoroMailboxFragment extends BaseFragment implements
		View.OnClickListener, InputMediaToggle.MediaResponse, OnRecvResultListener {

	private EditText contentEditText, contacText;
	private Button wentizixun, guzhangfankui, chanpinjianyi, shangwuhezuo,
			qita, delivery;
	/**
	 * Kept across onCreateView calls so the inflated tree and its typed text survive; only
	 * onDestroy clears it. It is a separate field from BaseFragment's public view, which
	 * setContextView fills.
	 */
	private View view;
	private ImageView img_wentizixun, img_guzhangfankui, img_chanpinjianyi,
			img_shangwuhezuo, img_qita;
	/**
	 * When set, it receives code 1 after a successful send.
	 */
	private ResultReceiver resultReceiver;
	private String text;
	/**
	 * Non-null while a send is in flight: postmail starts no other while it is set, onRecvResult
	 * clears it on the matching answer, and onDestroy cancels it.
	 */
	private ResultToken pendingToken;
	// 选择的按钮，默认是0,没有选中任何按钮 ，1--5依次代表 问题资讯、故障反馈、产品建议、商务合作、其他类型
	private int selectedIndex = 0;
	private Handler mHandler = new Handler();

	LinearLayout linear;

	private ScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and binds; later calls return the same tree, which
		// onDestroyView detached from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.ajmd_mailbox, container, false);
			// Binds the title bar and back button from the base class; getActivity must already be
			// a MainActivityV2.
			this.setContextView(this, view);
			contentEditText = (EditText) view.findViewById(R.id.edit_to_say);

			// The limit is 1000 for the message and 100 for the contact, as counted by
			// MaxLengthFilter.
			InputFilter[] filters1 = { new MaxLengthFilter(1000) };
			contentEditText.setFilters(filters1);

			contacText = (EditText) view
					.findViewById(R.id.edit_contact_information);
			InputFilter[] filters2 = { new MaxLengthFilter(100) };
			contacText.setFilters(filters2);

			wentizixun = (Button) view.findViewById(R.id.wentizixun);
			guzhangfankui = (Button) view.findViewById(R.id.guzhangfankui);
			chanpinjianyi = (Button) view.findViewById(R.id.chanpinjianyi);
			shangwuhezuo = (Button) view.findViewById(R.id.shangwuhezuo);
			qita = (Button) view.findViewById(R.id.qita);

			img_wentizixun = (ImageView) view.findViewById(R.id.img_wentizixun);
			img_guzhangfankui = (ImageView) view
					.findViewById(R.id.img_guzhangfankui);
			img_chanpinjianyi = (ImageView) view
					.findViewById(R.id.img_chanpinjianyi);
			img_shangwuhezuo = (ImageView) view
					.findViewById(R.id.img_shangwuhezuo);
			img_qita = (ImageView) view.findViewById(R.id.img_qita);
			delivery = (Button) view.findViewById(R.id.delivery);

			mScrollView = (ScrollView) view.findViewById(R.id.scroll);
			contentEditText = (EditText) view.findViewById(R.id.edit_to_say);
			contacText = (EditText) view
					.findViewById(R.id.edit_contact_information);

			wentizixun.setOnClickListener(this);
			guzhangfankui.setOnClickListener(this);
			chanpinjianyi.setOnClickListener(this);
			shangwuhezuo.setOnClickListener(this);
			qita.setOnClickListener(this);
			delivery.setOnClickListener(this);
			contacText.setOnClickListener(this);

			// Gives the send button a pressed look: grey while held, back to the highlight colour
			// on release or cancel. Returning false leaves the event unconsumed, so the click
			// still reaches onClick.
			delivery.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundColor(Color.GRAY);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.setBackgroundColor(Color.parseColor("#FFe55c2e"));
					}

					return false;
				}
			});
		}


		// Attached on every onCreateView call; returning false lets the edit text handle touches
		// as usual.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Restores the draft written by onDestroyView; with nothing stored, the defaults give no
		// selection and empty fields. A stored 0, or any value outside 1 to 5, only sets
		// selectedIndex and changes no styling.
		selectButton(Myshareperference.getinstance(getActivity()).readInt(
				"choice", 0));
		contentEditText.setText(Myshareperference.getinstance(getActivity())
				.readsString("content", ""));
		contacText.setText(Myshareperference.getinstance(getActivity())
				.readsString("contact", ""));
		return view;
	}

	@Override
	public void onDestroyView() {

		// 存储选择的类型、输入的内容、输入的联系方式，下次进入还是原来的界面
		Myshareperference.getinstance(getActivity()).write("choice",
				selectedIndex);
		Myshareperference.getinstance(getActivity()).write("content",
				contentEditText.getText().toString());
		Myshareperference.getinstance(getActivity()).write("contact",
				contacText.getText().toString());

		// Hides the keyboard while the edit texts are still attached.
		KeyBoard.closKeyBoard(getActivity(), view);
		// The kept view must leave its container here, because onCreateView hands the same
		// instance back and a view that still has a parent cannot be added again.
		if (view.getParent() != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			p.removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clearing view makes the next onCreateView inflate afresh and rebind every field; any
		// send still waiting is cancelled and its token cleared.
		view = null;
		if(pendingToken!=null){
			pendingToken.cancel();
			pendingToken = null;
		}
		super.onDestroy();
	}

	/**
	 * Each type button sets selectedIndex to its number (1 wentizixun to 5 qita), shows its tick,
	 * takes white text on the highlight colour, and resets the other four to white with black text
	 * and hidden ticks, matching selectButton for the same index. The send button checks the form
	 * before posting.
	 */
	@Override
	public void onClick(View v) {

		if (v == wentizixun) {
			selectedIndex = 1;
			img_wentizixun.setVisibility(View.VISIBLE);
			wentizixun.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			wentizixun.setTextColor(Color.WHITE);

			img_qita.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (v == guzhangfankui) {
			selectedIndex = 2;
			img_guzhangfankui.setVisibility(View.VISIBLE);
			guzhangfankui.setBackgroundColor(Color.parseColor("#FFe55c2e"));

			guzhangfankui.setTextColor(Color.WHITE);
			img_wentizixun.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);

			wentizixun.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (v == chanpinjianyi) {
			selectedIndex = 3;
			img_chanpinjianyi.setVisibility(View.VISIBLE);
			chanpinjianyi.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			chanpinjianyi.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (v == shangwuhezuo) {
			selectedIndex = 4;
			img_shangwuhezuo.setVisibility(View.VISIBLE);
			shangwuhezuo.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			shangwuhezuo.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (v == qita) {
			selectedIndex = 5;
			img_qita.setVisibility(View.VISIBLE);
			qita.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			qita.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);

		} else if (v == delivery) {
			
			// Sending needs a chosen type from 1 to 5 and text whose MatcherPattern.getStringByte
			// count is at least 10. For example, a count of 9 shows the too-short toast and posts
			// nothing, while no selection shows the choose-a-type toast whatever the text.
			text = contentEditText.getText().toString();
			Toast toast;
			if (text != null) {
				if ((selectedIndex >= 1) && (selectedIndex <= 5)) {
					int length1 = MatcherPattern.getStringByte(text);
					if (length1 < 10) {
						toast = Toast.makeText(getActivity(), "字数不够10个字", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
					postmail();
					}
				} else{
					toast = Toast.makeText(getActivity(),"请选择反馈类型-_-", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}
			}
		}
	}

	/**
	 * Sets selectedIndex and applies the same styling as clicking that type. Only 1 to 5 restyle
	 * anything, so 0 leaves the buttons as the layout or an earlier selection left them.
	 * onCreateView uses this to restore the saved choice.
	 */
	public void selectButton(int index) {
		selectedIndex = index;
		if (index == 1) {
			img_wentizixun.setVisibility(View.VISIBLE);
			wentizixun.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			wentizixun.setTextColor(Color.WHITE);

			img_qita.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (index == 2) {
			img_guzhangfankui.setVisibility(View.VISIBLE);
			guzhangfankui.setBackgroundColor(Color.parseColor("#FFe55c2e"));

			guzhangfankui.setTextColor(Color.WHITE);
			img_wentizixun.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);

			wentizixun.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (index == 3) {
			img_chanpinjianyi.setVisibility(View.VISIBLE);
			chanpinjianyi.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			chanpinjianyi.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (index == 4) {
			img_shangwuhezuo.setVisibility(View.VISIBLE);
			shangwuhezuo.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			shangwuhezuo.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_qita.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);
			qita.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			qita.setTextColor(Color.BLACK);

		} else if (index == 5) {
			img_qita.setVisibility(View.VISIBLE);
			qita.setBackgroundColor(Color.parseColor("#FFe55c2e"));
			qita.setTextColor(Color.WHITE);

			img_wentizixun.setVisibility(View.INVISIBLE);
			img_guzhangfankui.setVisibility(View.INVISIBLE);
			img_chanpinjianyi.setVisibility(View.INVISIBLE);
			img_shangwuhezuo.setVisibility(View.INVISIBLE);

			guzhangfankui.setBackgroundColor(Color.WHITE);
			chanpinjianyi.setBackgroundColor(Color.WHITE);
			shangwuhezuo.setBackgroundColor(Color.WHITE);
			wentizixun.setBackgroundColor(Color.WHITE);

			wentizixun.setTextColor(Color.BLACK);
			guzhangfankui.setTextColor(Color.BLACK);
			chanpinjianyi.setTextColor(Color.BLACK);
			shangwuhezuo.setTextColor(Color.BLACK);

		}

	}

	/**
	 * Sends the type as k, the message as c and the contact as ct in a post_belnoro_mail request,
	 * with this fragment as listener. While pendingToken is set, a further tap on send does
	 * nothing, so a double tap posts only once.
	 */
	private void postmail() {
		if (pendingToken == null) {
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("k", selectedIndex);
			args.put("c", contentEditText.getText().toString());
			args.put("ct", contacText.getText().toString());
			pendingToken = DataManager.getInstance().getData("post_belnoro_mail", this, args);

		}

	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	@Override
	public void onResume() {
		// The page name given to onPageStart must match the one onPageEnd gets in onPause, so the
		// analytics library can pair them.
		super.onResume();
		MobclickAgent.onPageStart("Ajmd-Mail"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Ajmd-Mail");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Answers whose token is not pendingToken are ignored, so replies to requests this instance no
	 * longer waits for have no effect. Success resets the form; failure shows the result message
	 * or a fallback text, and code 1005 first closes the keyboard and opens LoginFragment.
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken token) {
		Toast toast;
		if (token == pendingToken) {
			// Cleared before branching, so after a failure the user can send again at once.
			pendingToken = null;
			if (result.getSuccess()) {
				if (resultReceiver != null) {
					resultReceiver.send(1, null);
				}
				toast = Toast.makeText(getActivity(), "您的信件已提交成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Returns the form to no selection: selectedIndex 0, empty fields and all five
				// buttons in their unselected style, so onDestroyView later saves an empty draft.
				selectedIndex = 0;
				contacText.setText("");
				contentEditText.setText("");
				img_qita.setVisibility(View.INVISIBLE);
				img_guzhangfankui.setVisibility(View.INVISIBLE);
				img_chanpinjianyi.setVisibility(View.INVISIBLE);
				img_shangwuhezuo.setVisibility(View.INVISIBLE);
				img_wentizixun.setVisibility(View.INVISIBLE);

				guzhangfankui.setBackgroundColor(Color.WHITE);
				chanpinjianyi.setBackgroundColor(Color.WHITE);
				shangwuhezuo.setBackgroundColor(Color.WHITE);
				wentizixun.setBackgroundColor(Color.WHITE);
				qita.setBackgroundColor(Color.WHITE);

				wentizixun.setTextColor(Color.BLACK);
				guzhangfankui.setTextColor(Color.BLACK);
				chanpinjianyi.setTextColor(Color.BLACK);
				shangwuhezuo.setTextColor(Color.BLACK);
				qita.setTextColor(Color.BLACK);
			}

			else {
				if(token == null){
					toast = Toast.makeText(getActivity(), "网络不稳定提交失败请重试",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// Code 1005 sends the user to login, which needs the activity to implement
					// NavigateCallback; the keyboard is closed first using this class's own view.
					// The failure toast below still shows in that case.
					if(result.getCode().equalsIgnoreCase("1005")){
						KeyBoard.closKeyBoard(getActivity(), view);
						LoginFragment loginFragment = new LoginFragment();
						((NavigateCallback) getActivity()).pushFragment(
								loginFragment, getActivity().getResources()
								.getString(R.string.login_name));						
					}
					toast = Toast.makeText(getActivity(),
							result.getMessage() == null ? "提交失败" : result.getMessage(),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();						
				}


			}
		}
	}
}
