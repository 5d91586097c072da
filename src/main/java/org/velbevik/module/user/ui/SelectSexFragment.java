/*
 * Lets the user pick male or female and saves the choice through DataManager. newInstance packs a
 * ResultReceiver and the current sex string into arguments, and onCreate maps that string to type.
 * onClick flips type between 0 and 1 while toggling the two mark images, and the save button sends
 * a "change_user_detail" request and keeps its token. onRecvResult acts only on the matching
 * result: on success it reports type to the receiver, then leaves the screen. The inflated view is
 * cached across view recreation, so it is bound once and unbound only in onDestroy.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.ToastUtil;

public class SelectSexFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener{
	private ResultReceiver receiver;
	private final static String TITLE = "性别设置";
	private final static String RIGHT_TITLE = "保存";

	@Bind(R.id.common_title)
	TextView commonTitle;
	@Bind(R.id.common_right_button)
	TextView commonRightButton;

	@Bind(R.id.sex_select_male)
	ImageView maleImageView;
	@Bind(R.id.sex_select_female)
	ImageView femaleImageView;

	private ResultToken pendingToken;
	private String sex;
	private View view;

	public static SelectSexFragment newInstance(ResultReceiver receiver, String sex) {
		SelectSexFragment selectCountryFragment = new SelectSexFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("receiver", receiver);
		bundle.putString("sexTextView", sex);
		selectCountryFragment.setArguments(bundle);
		return selectCountryFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		receiver = getArguments().getParcelable("receiver");
		sex = getArguments().getString("sexTextView");
		// Only the exact strings "男" and "女" change type; anything else keeps its initial 0.
		if (sex != null) {
			if (sex.equals("男")) {
				type = 0;
			} else if (sex.equals("女")) {
				type = 1;
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// A view kept from an earlier call is returned as is, so the title, button and marks are
		// set up only on first inflation, and the marks then keep the latest selection.
		if(view == null) {
			InflateAgent.beginInflate(inflater, R.layout.select_sex, null);
			view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
			ButterKnife.bind(this, view);
			commonTitle.setText(TITLE);
			commonRightButton.setVisibility(View.VISIBLE);
			commonRightButton.setText(RIGHT_TITLE);
			// The mark follows type, so a null or unrecognised sex shows the male mark, the value
			// that would be saved.
			if (type == 0) {
				femaleImageView.setVisibility(View.GONE);
				maleImageView.setVisibility(View.VISIBLE);

			} else {
				femaleImageView.setVisibility(View.VISIBLE);
				maleImageView.setVisibility(View.GONE);
			}
		}
		return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	@Override
	public void onDestroy() {
		// A request still outstanding is cancelled and its token cleared, so a result arriving
		// later no longer equals pendingToken.
		if(pendingToken != null) {
			pendingToken.cancel();
			pendingToken = null;
		}
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The cached view is detached from its old container so the next onCreateView can give it
		// to a new parent; Android rejects adding a view that already has one.
		if(view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	private int type = 0; // 0 表示男 1表示女

	@Override
	@OnClick({R.id.common_back, R.id.common_right_button, R.id.male, R.id.female})
	public void onClick(View view) {
		ClickAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.common_back:
			popFragment();
			break;
		case R.id.common_right_button:
			// type is only 0 or 1 here. After tapping the female row, for example, type is 1 and
			// "女" is sent.
			if (type == 0) {
				sex = "男";
			} else if (1 == type) {
				sex = "女";
			}
			HashMap<String, Object> param = new HashMap<>();
			param.put("t", "s");
			param.put("s", sex);
			// Saving again before a result arrives replaces pendingToken, so only the latest
			// request's result is acted on.
			pendingToken = DataManager.getInstance().getData("change_user_detail", this, param);
			break;

		case R.id.male:
			type = 0;
			maleImageView.setVisibility(View.VISIBLE);
			femaleImageView.setVisibility(View.GONE);
			break;

		case R.id.female:
			type = 1;
			femaleImageView.setVisibility(View.VISIBLE);
			maleImageView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		if(resultToken == pendingToken) {
			// On failure the server's message, or a fixed fallback text, is shown and the screen
			// closes without notifying the receiver.
			if(!result.getSuccess()) {
				ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "修改性别失败");
				((NavigateCallback)getActivity()).popFragment();
				return;
			}
			if (receiver != null) {
				Bundle bundle = new Bundle();
				// The receiver gets the int type under "sex" with result code 2, not the string
				// sent to the server.
				bundle.putInt("sex", type);
				receiver.send(2, bundle);
			}
			// Any exception while reading or casting the "point" meta entry, or while showing it,
			// is caught, so the screen still closes after a successful save.
			try {
				Point point = (Point) result.getMeta().get("point");
				MyDialogUtil.pointToast(getActivity(), point);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((NavigateCallback)getActivity()).popFragment();
		}
	}
}
