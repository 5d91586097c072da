/*
 * Shows the compact player bar: a play/pause animation or a buffering spinner, elapsed and total
 * time, a status tag, the program name with its cover and blurred background, and clip and danmu
 * buttons. A host pushes player state through the setters and updateUI. Taps go through the bound
 * handlers to the single ViewListener set by setViewListener. Every constructor inflates and binds
 * the layout, and unbind must be the last call because it clears the view fields.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.utils.TimeUtils;
import com.belnoro.android.support.frame.view.ACheckView;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.view.MarqueeTextView;
import org.velbevik.widget.anim.PlayAniView;

public class PlayBarView extends FrameLayout {
    private ViewListener mListener;

    @Bind(R.id.play_ani_view)
    PlayAniView mPlayAniView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.aiv_program)
    AImageView mAivProgram;
    @Bind(R.id.mtv_program_name)
    MarqueeTextView mMtvProgramName;
    @Bind(R.id.ll_play_status)
    LinearLayout mLlPlayStatus;
    @Bind(R.id.iv_scissors)
    ImageView mIvScissors;
    @Bind(R.id.tv_play_status)
    TextView mTvPlayStatus;
    @Bind(R.id.tv_play_time)
    TextView mTvPlayTime;
    @Bind(R.id.aiv_bg)
    AImageView mAivBg;
    @Bind(R.id.btn_clip)
    ImageView btnClip;
    @Bind(R.id.acv_danmu)
    ACheckView acvDanmu;

    public PlayBarView(Context context) {
        super(context);
        init();
    }

    public PlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent, so binding runs on the detached tree before
        // that tree is added as this frame's only child.
        View view = inflate(getContext(), R.layout.layout_player_playbar, null);
        ButterKnife.bind(this, view);
        mPlayAniView.setHasPlayBackground(false);
        addView(view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * The text is built only while the view is bound. A negative time leaves it empty, and a
     * duration of zero or less shows only the elapsed time. Otherwise it reads "elapsed / total",
     * with both values formatted by parsePlayTime.
     */
    public void setPlayProgress(long time, long duration) {
        if (mTvPlayTime != null) {
            StringBuilder strPlayTime = new StringBuilder();
            if (time > -1) {
                strPlayTime.append(TimeUtils.parsePlayTime(time));
                if (duration > 0) {
                    strPlayTime.append(" / ");
                    strPlayTime.append(TimeUtils.parsePlayTime(duration));
                }
            }
            mTvPlayTime.setText(strPlayTime);
        }
    }

    public void setPlayStatus(boolean play, boolean isBuffer) {
        // Buffering wins over the play flag. The spinner replaces the animation, and play is not
        // applied until a call that is not buffering.
        if (isBuffer) {
            mPlayAniView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mPlayAniView.togglePlay(play);
            mPlayAniView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
        }
    }

    public void updateTag(String text) {
        // Null or empty text hides the whole status row. The clip button shows only for the first
        // literal tag and the scissors icon only for the second. updateUI also sets the clip
        // button from isReview, so whichever call runs last decides.
        if (TextUtils.isEmpty(text)) {
            mLlPlayStatus.setVisibility(GONE);
        } else {
            mLlPlayStatus.setVisibility(VISIBLE);
            btnClip.setVisibility(TextUtils.equals(text, "回听") ? VISIBLE : GONE);
            mIvScissors.setVisibility(TextUtils.equals(text, "前刀") ? VISIBLE : GONE);
            // Setting the same text again is skipped, so the text view is not updated for nothing.
            if (!TextUtils.equals(mTvPlayStatus.getText(), text)) {
                mTvPlayStatus.setText(text);
            }
        }
    }

    public void updateUI(PlayListItem item) {
        // Live and topic items take their images from url, and programs take them from imgPath.
        // Topics show the title instead of the name. An item of none of these kinds keeps its name
        // and images unchanged, but both buttons are still updated.
        if (item != null) {
            if (item.isPhoneLive()) {
                mMtvProgramName.setText(item.getName());
                mAivProgram.setCheckedImageUrl(item.url, 140, 70, "jpg");
                mAivBg.setBlurImageUrl(item.url, 140, 70, "jpg");
            } else if (item.isProgram()) {
                mMtvProgramName.setText(item.getName());
                mAivProgram.setCheckedImageUrl(item.imgPath, 140, 70, "jpg");
                mAivBg.setBlurImageUrl(item.imgPath, 140, 70, "jpg");
            } else if (item.isTopic()) {
                mMtvProgramName.setText(item.getTitle());
                mAivProgram.setCheckedImageUrl(item.url, 140, 70, "jpg");
                mAivBg.setBlurImageUrl(item.url, 140, 70, "jpg");
            }
            btnClip.setVisibility(item.isReview() ? VISIBLE : GONE);
            // The danmu toggle is hidden only for an html item that is not flagged to show the
            // topic.
            acvDanmu.setVisibility(!item.isHtml() || item.isShowTopic() ? VISIBLE : GONE);
        }
    }

    @OnClick(R.id.rl_play)
    public void togglePlay(View view) {
        // The animation is toggled first, so the listener receives the state after the tap.
        mPlayAniView.togglePlay();

        if (mListener != null) {
            mListener.onTogglePlay(mPlayAniView.isStarted());
        }
    }

    @OnClick(R.id.ll_bar)
    public void toggleFull(View v) {
        if (mListener != null) {
            mListener.onToggleFull();
        }
    }

    @OnClick(R.id.btn_clip)
    public void jumpClip(View view) {
        if (mListener != null) {
            mListener.onJumpClip();
        }
    }

    @OnClick(R.id.acv_danmu)
    public void toggleDanmu(View view) {
        // The checked state is flipped and its inverse is reported, so open is true when the view
        // ends up unchecked.
        acvDanmu.setChecked(!acvDanmu.isChecked());
        if (mListener != null) {
            mListener.onToggleDanmu(!acvDanmu.isChecked());
        }
    }

    public interface ViewListener {
        void onTogglePlay(boolean play);

        void onToggleFull();

        void onJumpClip();

        void onToggleDanmu(boolean open);
    }

}
