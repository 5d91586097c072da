/*
 * Shows a centered co-mic prompt for a presenter, with a refuse button that counts down and
 * refuses on its own when the count runs out. newInstance stores the presenter info and the invite
 * flag in the arguments, and onCreate reads them back; the caller attaches an OnSelectListener
 * that receives onYes or onNo. onCreateView starts the countdown, and a Runnable posted on the
 * refuse button repeats it once a second until mIsRunning is cleared by onDestroyView or by the
 * timeout.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class LmInviteDialog extends BaseDialogFragment {
    /**
     * Gates the tick Runnable; a tick already posted when this turns false still runs but does
     * nothing.
     */
    private boolean mIsRunning;
    private TextView mBnNo;
    private LiveInfo mLiveInfo;
    /**
     * Decremented before it is shown, so the first label reads 59.
     */
    private int mRemainTime = 60;
    private boolean mIsInvite;
    private OnSelectListener onSelectListener;
    /**
     * Returns this so the call can be chained after newInstance.
     */
    public LmInviteDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * The two argument keys must match the ones read in onCreate.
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
            // Full screen width, with the height fitted to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_live_room_lm_invite, container, false);

        /** 拒绝  同意 */
        TextView bnYes = mView.findViewById(R.id.bn_yes);
        mBnNo = mView.findViewById(R.id.bn_no);
        // Must be true before the first updateBnNo, or the tick posted there would stop at once.
        mIsRunning = true;
        updateBnNo();

        /** 头像 姓名*/
        AImageView imageView = mView.findViewById(R.id.aiv_portrait);
        TextView name = mView.findViewById(R.id.tv_name);
        name.getPaint().setFakeBoldText(true);

        bnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null after the system recreates the dialog, as on the timeout path.
                if (null != onSelectListener) {
                    onSelectListener.onYes();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        mBnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSelectListener) {
                    onSelectListener.onNo();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        if (mLiveInfo != null) {
            imageView.showSmallImage(mLiveInfo.getPresenterImgPath());
            name.setText("主播：" + mLiveInfo.getPresenterName());
        }

        TextView tvContentCount = mView.findViewById(R.id.tv_content_count);
        // True says the presenter sent a co-mic invite; false says the presenter accepted the
        // user's request and asks whether to join now.
        if (mIsInvite) {
            tvContentCount.setText("向你发出了本场直播的合麦邀请");
        } else {
            tvContentCount.setText("已经同意了你的合麦申请，是否立即合麦？");
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown, so no later tick updates the destroyed view or fires onNo.
        mIsRunning = false;
    }

    /**
     * Each call lowers the count, shows it on the refuse label and posts the next tick one second
     * later. Starting from 60, creation shows 59, and 59 ticks later the count reaches 0, so onNo
     * fires about 59 seconds after the view appears. The stop and the onNo call happen only when a
     * listener is set.
     */
    private void updateBnNo() {
        mRemainTime--;
        if (mBnNo != null) {
            mBnNo.setText("拒绝（" + mRemainTime + "）");
            // A tick is posted on the final call too; clearing mIsRunning below turns that tick
            // into a no-op.
            mBnNo.postDelayed(mTickRunnable, 1000);
        }
        if (mRemainTime <= 0) {
            if (onSelectListener != null) {
                mIsRunning = false;
                onSelectListener.onNo();
            }
        }
    }

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                updateBnNo();
            }
        }
    };

}
