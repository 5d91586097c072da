/*
 * Asks the user whether to start a joint-mic session with the host. The isInvite argument chooses
 * between two cases: the host is sending an invitation, or the host has approved the user's own
 * application. The reject button doubles as a countdown, because updateBnNo and mTickRunnable
 * re-post each other once a second through the button. When the count runs out, the dialog reports
 * a rejection on its own. mIsRunning gates this loop; it is set before the first tick and cleared
 * on view destruction or timeout. Clicks on either button go to OnSelectListener and are also
 * reported to two tracking agents.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;

import org.velbevik.R;

public class LmInviteDialog extends BaseDialogFragment {
    private LiveInfo mLiveInfo;
    /**
     * True when the host sent the invitation, false when the host approved the user's application;
     * it only changes the message text.
     */
    private boolean mIsInvite;
    private OnSelectListener onSelectListener;
    private TextView mBnNo;
    /**
     * Seconds left on the auto-reject countdown; it is decremented before display, so the button
     * first shows 59.
     */
    private int mRemainTime = 60;
    /**
     * Gates mTickRunnable: once false, a pending tick returns without updating the label or
     * re-posting.
     */
    private boolean mIsRunning;

    public LmInviteDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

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
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_lm_invite, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        TextView tvYes = mView.findViewById(R.id.bn_yes);
        mBnNo = mView.findViewById(R.id.bn_no);
        // Must be true before updateBnNo starts the loop, or the first posted tick would end it at
        // once.
        mIsRunning = true;
        updateBnNo();
        AImageView aivPortrait = (AImageView) mView.findViewById(R.id.aiv_portrait);
        TextView tvName = (TextView) mView.findViewById(R.id.tv_name);
        tvName.getPaint().setFakeBoldText(true);
        
        tvYes.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (null != onSelectListener) {
                    onSelectListener.onYes();
                }
                // The tracking call is wrapped so any Throwable it raises is discarded after the
                // listener has already run.
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        mBnNo.setOnClickListener(new View.OnClickListener() {
                    
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (null != onSelectListener) {
                    onSelectListener.onNo();
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        if (mLiveInfo != null) {
            aivPortrait.showSmallImage(mLiveInfo.getPresenterImgPath());
            tvName.setText("主播：" + mLiveInfo.getPresenterName());
        }
        TextView tvContentCount = mView.findViewById(R.id.tv_content_count);
        if(mIsInvite){
            tvContentCount.setText("向你发出了本场直播的合麦邀请");
        }else{
            tvContentCount.setText("已经同意了你的合麦申请，是否立即合麦？");
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops the countdown, because a tick already posted to the old button
        // finds it false and ends.
        mIsRunning = false;
    }

    /**
     * Each call takes one second off, refreshes the label and schedules the next tick 1000 ms
     * later. Starting from 60, the first call shows 59. The sixtieth call reaches 0, clears
     * mIsRunning and calls onNo, so the timeout rejects about 59 seconds after the view was built.
     */
    private void updateBnNo() {
        mRemainTime--;
        if (null != mBnNo) {
            mBnNo.setText("拒绝（" + mRemainTime + "）");
            mBnNo.postDelayed(mTickRunnable, 1000);
        }
        if (mRemainTime <= 0 && null != onSelectListener) {
            mIsRunning = false;
            onSelectListener.onNo();
        }
    }

    /**
     * Runs once a second through postDelayed. The loop ends because this checks the flag, not
     * because the callback is removed.
     */
    private final Runnable mTickRunnable = new Runnable() {

        @Override
        public void run() {
            if (mIsRunning)
                updateBnNo();
        }
    };
}
