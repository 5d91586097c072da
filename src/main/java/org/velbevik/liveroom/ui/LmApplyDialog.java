/*
 * Confirmation dialog in which the user types a short reason for an application to the host.
 * newInstance packs the LiveInfo into the fragment arguments and onCreate unpacks it, so instances
 * must come from newInstance before they are shown. onCreateView labels the confirm button by the
 * room's follow state and shows the required points. It passes the reason through
 * OnSelectListener2 only when the reason is at most fifteen characters. onStart then stretches the
 * window to full width.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.listener.OnSelectListener2;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;

import org.velbevik.R;

public class LmApplyDialog extends BaseDialogFragment {
    private LiveInfo mLiveInfo;
    private OnSelectListener2<String> onSelectListener;

    public LmApplyDialog setOnSelectListener(OnSelectListener2<String> onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public static LmApplyDialog newInstance(LiveInfo liveInfo) {
        LmApplyDialog dialog = new LmApplyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveInfo", liveInfo);
        dialog.setArguments(bundle);
        return dialog;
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
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // Applied in onStart because the dialog window exists by then; this overrides the
                // layout size so the dialog spans the screen width and stays centred.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_lm_apply, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        TextView tvYes = mView.findViewById(R.id.bn_yes);
        TextView tvNo = mView.findViewById(R.id.bn_no);
    // 如果用户未关注，提示「关注并发送」，如果用户已关注则提示「发出申请」
        if(mLiveInfo.isFav()){
            tvYes.setText("发出申请");
        }else{
            tvYes.setText("关注并发送");
        }
        TextView tvCredit = mView.findViewById(R.id.tv_credit);
        tvCredit.getPaint().setFakeBoldText(true);
        TextView tvInfo = mView.findViewById(R.id.tv_info);
        tvInfo.getPaint().setFakeBoldText(true);
        EditText edtReason = mView.findViewById(R.id.edt_reason);
        tvYes.setOnClickListener(v -> {
            // The limit counts String length, so a 16-character reason only shows the toast and
            // the listener is not called, while exactly 15 characters reaches onYes.
            if(edtReason.getText().toString().length() > 15)ToastUtil.showToast(mContext,"最多15个字");
            else if (onSelectListener != null) onSelectListener.onYes(edtReason.getText().toString());
        });
        tvNo.setOnClickListener(v -> {
            if (onSelectListener != null) onSelectListener.onNo();
        });
        if (mLiveInfo != null) {
            // The required points are inlined into the label, so an applyRequiredIntegral of 10
            // produces text saying 10 points are consumed.
            tvCredit.setText("用户消耗" + mLiveInfo.applyRequiredIntegral + "积分");
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is closed while mView still exists, before the base class tears the view
        // down.
        Keyboard.close(mView);
        super.onDestroyView();
    }
}
