/*
 * Shows a centred invite or acceptance prompt for the LiveInfo passed to newInstance, with a
 * reject button that counts down once per second and answers "no" by itself when it runs out.
 * newInstance stores the LiveInfo and the invite flag in the arguments, onCreate reads them back,
 * and onCreateView fills in the portrait, the host name and one of two messages chosen by the
 * flag. Both buttons and the timeout report through the OnSelectListener set by
 * setOnSelectListener, and the dialog never dismisses itself. The countdown is a chain of delayed
 * posts on the reject button that stops doing work once mIsRunning turns false.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.dialogs.OnSelectListener;

public class LmInviteDialog extends BaseDialogFragment {

    private OnSelectListener onSelectListener;
    private LiveInfo mLiveInfo;
    private boolean mIsInvite;

    private TextView mBnNo;
    /**
     * Seconds left; updateBnNo decrements before showing the value, so the first label reads 59
     * and onNo fires when the label reaches 0, about 59 seconds after the view is created.
     */
    private int mRemainTime = 60;
    /**
     * Gates the tick chain: it is set in onCreateView and cleared in onDestroyView and on timeout,
     * so ticks that are already posted stop doing work.
     */
    private boolean mIsRunning;

    public LmInviteDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * Both values go into the arguments so that onCreate can read them back, including when the
     * fragment is recreated from saved state.
     */
    public static LmInviteDialog newInstance(LiveInfo liveInfo, boolean isInvite) {
        LmInviteDialog dialog = new LmInviteDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInvite", isInvite);
        bundle.putSerializable("LiveInfo", liveInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveInfo = (LiveInfo) getArguments().getSerializable("LiveInfo");
        mIsInvite = getArguments().getBoolean("isInvite");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Full width, height fitting the content, centred on screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_lm_invite, container, false);
        // Inflates through InflateAgent: beginInflate receives the inflate arguments, the pop
        // calls feed them to the inflate call, and endInflate returns the view kept in mView.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        TextView bnYes = (TextView) mView.findViewById(R.id.bn_yes);
        mBnNo = (TextView) mView.findViewById(R.id.bn_no);
        // Must be true before the first updateBnNo so the posted ticks keep going; that first call
        // already shows the first countdown value.
        mIsRunning = true;
        updateBnNo();
        AImageView aivPortrait = (AImageView) mView.findViewById(R.id.aiv_portrait);
        TextView tvName = (TextView) mView.findViewById(R.id.tv_name);
        tvName.getPaint().setFakeBoldText(true);

        bnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // onSelectListener is null after the system recreates the dialog.
                if (null != onSelectListener) {
                    onSelectListener.onYes();
                }
            }
        });

        mBnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (null != onSelectListener) {
                    onSelectListener.onNo();
                }
            }
        });

        if (mLiveInfo != null) {
            aivPortrait.setImageUrl(mLiveInfo.getPresenterImgPath());
            tvName.setText("主播：" + mLiveInfo.getPresenterName());
        }

        TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
        // The flag chooses between the invitation text and the prompt shown when the host has
        // accepted the user's own request.
        if (mIsInvite) {
            tvContent.setText("向你发出了本场直播的合麦邀请");
        } else {
            tvContent.setText("已经同意了你的合麦申请，是否立即合麦？");
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the tick chain; a tick that is already posted still runs but does nothing.
        mIsRunning = false;
    }

    /**
     * Each run calls updateBnNo, which posts this runnable again, so one tick per second continues
     * while mIsRunning is true.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                updateBnNo();
            }
        }
    };

    private void updateBnNo() {
        // Decrementing first means that, starting from 60, the label shows 59, 58 and so on down
        // to 0.
        mRemainTime--;
        if (mBnNo != null) {
            mBnNo.setText("拒绝（" + mRemainTime + "）");
            // Schedules the next tick on the button's own handler; it is posted even on the last
            // tick, which then does nothing because mIsRunning is cleared below.
            mBnNo.postDelayed(mTickRunnable, 1000);
        }
        // At zero the countdown ends and the listener gets the same onNo as a tap on reject.
        if (mRemainTime <= 0 && onSelectListener != null) {
            mIsRunning = false;
            onSelectListener.onNo();
        }
    }
}
