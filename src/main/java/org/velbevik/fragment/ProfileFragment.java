/*
 * Edits a profile text seeded from the "gerenjianjie" argument, with a 300 length filter and a
 * live "remaining" counter, then submits it through DataManager as "change_user_detail". The
 * returned ResultToken is kept in rr so onRecvResult can match its own reply and onDestroy can
 * cancel a pending one. On success it sends the text to the ResultReceiver from the "profile"
 * argument and pops the fragment; on failure it shows a toast and pops.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.MaxLengthFilter;

public class ProfileFragment extends BaseFragment3 implements
		View.OnClickListener,InputMediaToggle.MediaResponse, OnRecvResultListener {

	 private EditText profileEditText;
	private View view;
	private TextView baocun;
	private TextView counterTextView;
	private ResultReceiver receiver;

	private ResultToken rr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be non-null here; the receiver is the only way the edited text leaves
		// this fragment.
		receiver = getArguments().getParcelable("profile");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated view is cached and reused when the view is recreated, so setup and
		// listeners run only once per fragment instance.
		if(view == null){
			view = inflater.inflate(R.layout.profile, container, false);
			setContextView(this, view);
			profileEditText = (EditText) view.findViewById(R.id.profile);
			profileEditText.setText(getArguments().getString("gerenjianjie"));
			LogUtils.e("" + profileEditText.getText());
			baocun = (TextView)view.findViewById(R.id.complete);
			baocun.setOnClickListener(this);
			
			InputFilter[] contentFilters = new InputFilter[1];
			contentFilters[0] = new MaxLengthFilter(300);
			profileEditText.setFilters(contentFilters);
			counterTextView = (TextView) view.findViewById(R.id.counter);
			profileEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String content = profileEditText.getText().toString();
					// The 300 budget matches the MaxLengthFilter limit; with this weighting, 100
					// ASCII chars plus 50 CJK chars leave 300 - 200 = 100.
					int conSize = 300 - calculateLength(content);
					counterTextView.setText("剩余" + conSize + "字符");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		return view;
	}
	 // Non-ASCII characters count as two, ASCII characters as one
	 private int calculateLength(String text) {
		    char[] ch = text.toCharArray();
		    int varlength = 0;
		    for (int i = 0; i < ch.length; i++) {
		      // Any char at or above 0x80 already counts two, so the listed ranges add no further
		      // cases; for example "ab中" gives 1 + 1 + 2 = 4.
		      if ((ch[i] >= 0x2e80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) 
		        varlength += 2;
		      else {
		        varlength++;
		      }
		    }
		    return varlength;
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("t", "i");
			param.put("i", profileEditText.getText().toString());
			// Storing the token lets a later response be matched to this request; a second click
			// replaces it, so only the newest reply is handled.
			rr = DataManager.getInstance().getData("change_user_detail", this, param);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isMediaEnabled() {
		// Media input is turned off for this screen.
		return false;
	}

	@Override
	public void onDestroyView() {
		KeyBoard.closKeyBoard(getActivity(), view);
		// Detaching the cached view from its old parent lets onCreateView return it again without
		// it already having a parent.
		if(view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Cancelling the outstanding token before destruction stops a late reply from being
		// handled for this fragment.
		if(rr != null) {
			rr.cancel();
			rr = null;
		}
		
		if(receiver != null) {
			receiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 修改个人简介请求的结果
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies for any other token are ignored, and clearing rr marks the request as finished.
		if (resultToken == rr) {
			rr = null;
			if (!result.getSuccess()) {
				// 显示toast
				Toast.makeText(
						getActivity(),
						result.getMessage() == null ? "修改个人简介失败" : result
								.getMessage(), Toast.LENGTH_SHORT).show();
				((NavigateCallback)getActivity()).popFragment();
			} else {
				try {
					// The point cast is wrapped in try so missing or mistyped meta only logs and
					// does not block returning the text.
					Point point = (Point) result.getMeta().get("point");
					MyToastUtil.pointToast(getActivity(), point);
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Without a receiver the fragment stays open after a successful save.
				if(receiver != null) {
					Bundle bundle = new Bundle();
					bundle.putString("profile_content", profileEditText.getText().toString());
					// The saved text goes back under "profile_content" with result code 1234.
					receiver.send(1234, bundle);
					((NavigateCallback)getActivity()).popFragment();
				}
			}

		}
	}
}
