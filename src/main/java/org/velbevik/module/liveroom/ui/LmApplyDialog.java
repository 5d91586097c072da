/*
 * Shows the dialog_live_room_lm_apply layout in a centred, full-width dialog that collects an
 * optional reason of at most 15 characters. It reports yes with that reason, or no, to the
 * OnSelectListener2 set through setOnSelectListener. The live info comes from the arguments
 * written by newInstance. It decides the confirm button text, by favourite status, and fills the
 * applyRequiredIntegral line.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.dialogs.OnSelectListener2;
import org.velbevik.framework.data.FavoriteProgramDS;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

public class LmApplyDialog extends BaseDialogFragment {
	
	private LiveInfo mLiveInfo;
	private OnSelectListener2<String> onSelectListener;

	/**
	 * Returns this so the call can be chained after newInstance. The listener is held only in a
	 * field.
	 */
	public LmApplyDialog setOnSelectListener(OnSelectListener2<String> onSelectListener) {
		this.onSelectListener = onSelectListener;
		return this;
	}
	
	/**
	 * The live info is stored in the arguments under the LiveInfo key, which onCreate reads back.
	 * An instance made without newInstance has no arguments to read.
	 */
	public static LmApplyDialog newInstance(LiveInfo liveInfo) {
		LmApplyDialog fragment = new LmApplyDialog();
		Bundle args = new Bundle();
		args.putSerializable("LiveInfo", liveInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLiveInfo = (LiveInfo) getArguments().getSerializable("LiveInfo");
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// With no dialog or window yet, there is nothing to size.
		if (dialog == null || dialog.getWindow() == null)
			return;
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_lm_apply, container, false);
		mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
		final TextView bnYes = (TextView) mView.findViewById(R.id.bn_yes);
		final TextView bnNo = (TextView) mView.findViewById(R.id.bn_no);
		// The confirm text depends on whether FavoriteProgramDS already lists the program as a
		// favourite.
		if (FavoriteProgramDS.getInstance().isFavorite(mLiveInfo.programId)) {
			bnYes.setText("发出申请");
		} else {
			bnYes.setText("关注并发送");
		}
		TextView tvCredit = (TextView) mView.findViewById(R.id.tv_credit);
		tvCredit.getPaint().setFakeBoldText(true);
		TextView tvInfo = (TextView) mView.findViewById(R.id.tv_info);
		tvInfo.getPaint().setFakeBoldText(true);
		
		final EditText edtReason = (EditText) mView.findViewById(R.id.edt_reason);
		
		bnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				// Text longer than 15 characters only shows a toast and does not call the
				// listener: 15 characters are accepted and 16 are rejected. Neither button
				// dismisses the dialog here.
				if (edtReason.getText().toString().length() > 15) {
					ToastUtil.showToast(mContext, "最多15个字");
				} else {
					if (onSelectListener != null) onSelectListener.onYes(edtReason.getText().toString());
				}
			}
		});
		bnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				if (onSelectListener != null) onSelectListener.onNo();
			}
		});
		if (mLiveInfo != null) {
			tvCredit.setText("用户消耗" + mLiveInfo.applyRequiredIntegral + "积分");
		}
		
		return mView;
	}

	@Override
	public void onDestroyView() {
		// The keyboard is closed against the view before super.onDestroyView runs.
		Keyboard.close(mView);
		super.onDestroyView();
	}

}
