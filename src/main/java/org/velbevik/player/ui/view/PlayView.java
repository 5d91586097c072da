/*
 * Wraps a PlayBarView in a layout that adds a one-time guide overlay and forwards playback state
 * from a MediaContext to the bar. init inflates the layout, binds the child views and registers
 * the view with the InputMediaToggle singleton. When the parent becomes visible, the guide is
 * shown once, recorded by a stored flag, with a repeating slide animation. unbind cancels both
 * animators and releases the bound views; the bar is unusable after it.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.common.PlayBarShowListener;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaStatus;
import com.nineoldandroids.animation.ValueAnimator;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class PlayView extends RelativeLayout implements PlayBarShowListener{


    public PlayBarView mPlayBarView;

    RelativeLayout rlPlayerBarGuide;

    ImageView ivPlayerBarImage;

    ImageView ivPlayerBarAni;

    /**
     * Preference key; any non-empty stored value means the guide was already shown.
     */
    private static final String PLAYER_BAR_GUIDE = "player_bar_guide";
    private ValueAnimator mCollapsedAnim;
    private ValueAnimator guideAni;

    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_player, this);
        ButterKnife.bind(this, v);
        // The image fills the screen width minus a side inset, with height at 0.2411 of that
        // width. For example, 1000 px gives a height of 241.
        int width = ScreenSize.width - getContext().getResources().getDimensionPixelOffset(R.dimen.x_24_00);
        ivPlayerBarImage.getLayoutParams().width = width;
        ivPlayerBarImage.getLayoutParams().height = (int)(width * 0.2411);
        // Tapping the guide stops its animation before hiding it, so the listener no longer moves
        // a hidden view.
        rlPlayerBarGuide.setOnClickListener(view -> {
            if (guideAni != null) {
                guideAni.cancel();
            }
            rlPlayerBarGuide.setVisibility(GONE);
            ClickTracker.trackViewOnClick(view);
        });
        InputMediaToggle.getInstance().setPlayerView(this);
    }

    public void unbind() {
        if (mCollapsedAnim != null) {
            mCollapsedAnim.cancel();
            mCollapsedAnim = null;
        }
        if (guideAni != null) {
            guideAni.cancel();
            guideAni = null;
        }
        // The bar is unbound before ButterKnife clears the fields, while mPlayBarView is still
        // set.
        mPlayBarView.unbind();
        ButterKnife.unbind(this);
    }

    public void tryShowPlayerGuide() {
        // The flag is written right after the guide is shown, so it appears at most once per
        // stored preferences.
        if (!TextUtils.isEmpty(SPUtil.readString(PLAYER_BAR_GUIDE))) {
            return;
        }
        rlPlayerBarGuide.setVisibility(VISIBLE);
        startGuideAni();
        SPUtil.write(PLAYER_BAR_GUIDE, "1");
    }


    private void startGuideAni() {
        int duration = 1700;
        int x150 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_150_00);
        int x135 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_135_00);
        int x120 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        int x105 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_105_00);
        // Five evenly spaced keyframes over 1700 ms give four steps of about 425 ms each. The
        // margin slides left from x150 through x135 and x120 to x105, then holds at x105 for the
        // last step before restarting.
        guideAni = ValueAnimator.ofInt(x150, x135, x120, x105, x105);
        guideAni.setDuration(duration);
        guideAni.setRepeatCount(ValueAnimator.INFINITE);
        guideAni.setRepeatMode(ValueAnimator.RESTART);
        guideAni.addUpdateListener(animation -> {
            if (ivPlayerBarAni == null) {
                return;
            }
            LayoutParams lp = (RelativeLayout.LayoutParams) ivPlayerBarAni.getLayoutParams();
            lp.leftMargin = (int) animation.getAnimatedValue();
            ivPlayerBarAni.setLayoutParams(lp);
        });
        guideAni.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to the direct parent's visibility, not to this view's own changes or those
        // of further ancestors.
        if (changedView == getParent()) {
            if (visibility == View.VISIBLE) {
                tryShowPlayerGuide();
            }
        }
    }


    public void setViewListener(ViewListener viewListener) {
        if (mPlayBarView != null) {
            mPlayBarView.setViewListener(viewListener);
        }
    }

    public void setPlayStatusUI(MediaContext mediaContext) {
        if (mediaContext != null) {
            mPlayBarView.setPlayStateUI(mediaContext);
        }
    }

    public void setPlayStatus(MediaContext mediaContext) {
        // The instanceof check also excludes null, so item is non-null in both branches below.
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            mPlayBarView.setPlayStatus(mediaContext);
            PlayListItem item = (PlayListItem) mediaContext.getCurrentMediaInfo();
            if (item != null && (item.playBackMode || item.isAudioMaterial)) {
                setPlayNextVisible(false);
            } else {
                // "Next" is shown only when the play list has more than one entry, the stream is
                // not live and the item is not a video.
                setPlayNextVisible(ListUtil.size(mediaContext.mediaAgent.getPlayList()) > 1 && mediaContext.mediaStatus.liveState != MediaStatus.LiveState.Live && !item.isVideo);
            }
        }
    }

    public void setPlayProgress(MediaContext mediaContext) {
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) mediaContext.getCurrentMediaInfo();
            // Channel type 1, community menu items and live videos show no progress. In playback
            // mode they show only the intro text.
            if (item.channelType == 1
                    || item.communityMenu != null
                    || (item.isVideo && item.isLive)) {
                if (item.playBackMode) {
                    mPlayBarView.setHotRadioFlowIntro(item.hotRadioIntro);
                }
                return;
            }

            // No update is made while the status state equals 4097.
            if (mediaContext.mediaStatus.state != 4097) {
                double curTime = mediaContext.mediaStatus.time;
                double dur = mediaContext.mediaStatus.duration;
                if (item.playBackMode) {
                    mPlayBarView.setHotRadioFlowIntro(item.hotRadioIntro);
                } else {
                    mPlayBarView.setPlayProgress(curTime, dur);
                }
            }
        }
    }

    public void setFreqProgram(Program program) {
        if (mPlayBarView != null) {
            if (program != null) {
                // The bar's time field shows the program name.
                mPlayBarView.setPlayTime(program.getName());
                mPlayBarView.setLiveRoomVisible(program.isLiveRoom());
            } else {
                // A null program clears the text and hides the live-room entry.
                mPlayBarView.setPlayTime("");
                mPlayBarView.setLiveRoomVisible(false);
            }
        }
    }

    public void setLiveRoomVisible(Boolean visible) {
        mPlayBarView.setLiveRoomVisible(visible);
    }

    public void updateVoiceIdentification(boolean visible) {
        mPlayBarView.getIntelligentVoiceImgView().setVisibility( visible ? VISIBLE : GONE);
    }

    public void updateTag(String tag) {
        mPlayBarView.updateTag(tag);
    }

    public void updateUI(PlayListItem item) {
        if (item != null) {
            mPlayBarView.updateUI(item);
        }
    }

    public void updateLiveState(PlayListItem item) {
        if (item != null) {
            mPlayBarView.updateLiveState(item);
        }
    }

    public void setPlayNextVisible(boolean visible) {
        if (mPlayBarView != null) {
            mPlayBarView.setPlayNextVisible(visible);
        }
    }

    public void updateAudioClip() {
        if (mPlayBarView != null) {
            mPlayBarView.updateAudioClip();
        }
    }

    public void setAudioTextVisible(boolean textVisible) {
        if (mPlayBarView != null) {
            mPlayBarView.setAudioTextVisible(textVisible);
        }
    }

    public void setRecentPlayUI(PlayListItem item, MediaContext mediaContext) {
        if (mPlayBarView != null) {
            mPlayBarView.setRecentPlayUI(item, mediaContext);
        }
    }

    public void setRecentPlayUI(PlayListItem item) {
        if (mPlayBarView != null && item != null) {
            mPlayBarView.setRecentPlayUI(item);
        }
    }

    @Override
    public void onPlayerBarShow() {
        if (mPlayBarView != null) {
            mPlayBarView.didOnSupportVisible(true);
        }
    }

    @Override
    public void onPlayerBarHide() {
        if (mPlayBarView != null) {
            mPlayBarView.didOnSupportVisible(false);
        }
    }

    /**
     * Callbacks for user actions on the bar, passed to PlayBarView through setViewListener.
     * onTogglePlay and onRetractBar carry a flag from the bar.
     */
    public interface  ViewListener {

        void onJumpLiveRoom();

        void onJumpClip();

        void onPlayNext();

        void onCloseBar();

        void onToggleFull();

        void onTogglePlay(boolean change);

        void onRetractBar(boolean isHide);

        void onJumpAlarmClock();

        void onJumpAudioText();
    }


}
