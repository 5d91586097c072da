/*
 * Centred confirmation dialog for an application that carries a short reason. The LiveInfo
 * argument decides the confirm label from isFav and supplies the credit cost text. Confirm passes
 * the reason to the OnSelectListener2 only when it is at most 15 characters, and neither button
 * handler calls dismiss itself.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.listener.OnSelectListener2;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class LmApplyDialog extends BaseDialogFragment {

    private OnSelectListener2<String> onSelectListener;
    private LiveInfo mLiveInfo;

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public LmApplyDialog setOnSelectListener(OnSelectListener2<String> onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public static LmApplyDialog newInstance(LiveInfo liveInfo) {
        LmApplyDialog dialogFragment = new LmApplyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveInfo", liveInfo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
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
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_live_room_lm_apply, container, false);

        TextView bnYes = mView.findViewById(R.id.bn_yes);
        TextView bnNo = mView.findViewById(R.id.bn_no);

        // A null LiveInfo takes the else branch and gets the follow-and-send label.
        if (mLiveInfo != null && mLiveInfo.isFav()) {
            bnYes.setText("发出申请");
        } else {
            bnYes.setText("关注并发送");
        }

        TextView tvCredit = mView.findViewById(R.id.tv_credit);
        tvCredit.getPaint().setFakeBoldText(true);

        TextView tvInfo = mView.findViewById(R.id.tv_info);
        tvInfo.getPaint().setFakeBoldText(true);


        EditText edtReason = mView.findViewById(R.id.edt_reason);

        bnYes.setOnClickListener(v -> {
            // The limit counts UTF-16 chars: 15 passes and 16 shows the toast instead. An empty
            // reason also passes.
            if (edtReason.getText().toString().length() > 15) {
                ToastUtil.showToast(mContext, "最多15个字");
            } else {
                // onSelectListener is null after the system recreates the dialog.
                if (onSelectListener != null) onSelectListener.onYes(edtReason.getText().toString());
            }
            ClickTracker.trackViewOnClick(v);
        });

        bnNo.setOnClickListener(v -> {
            if (onSelectListener != null) onSelectListener.onNo();
            ClickTracker.trackViewOnClick(v);
        });

        // Without LiveInfo, the credit line keeps the text from the layout.
        if (mLiveInfo != null)
            tvCredit.setText("用户消耗" + mLiveInfo.applyRequiredIntegral + "积分");

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard before super, while mView is still attached.
        Keyboard.close(mView);
        super.onDestroyView();
    }
}
