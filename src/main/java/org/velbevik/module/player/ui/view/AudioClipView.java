/*
 * Renders a full-screen player panel built around one rotating disc per playlist item. Turning the
 * disc scrubs playback, and in clip mode the current time can be dragged onto a start slot or an
 * end slot to pick a clip range. Progress comes in through setPlayProgress and turns the disc at
 * 0.4 degrees per second. User rotations, drags and taps go out through ViewListener callbacks,
 * and the flags mIsRotating and mIsDragging stop incoming progress from overwriting the time the
 * user is choosing. The slots keep whole-second times in mDropTime1 and mDropTime2, where -1 means
 * unset, and one range rule of 10 seconds to 15 minutes drives the warning dialogs, the inline
 * tips and checkClipTime. Guide overlays, a fading arrow hint and a seek panel that hides itself
 * run on posted runnables, animators and dialogs, which unbind cancels.
 */
package org.velbevik.module.player.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.dialogs.OnSelectListener;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.stat.FullPlayerStat;
import org.velbevik.module.player.ui.dialog.PopupManager;
import org.velbevik.module.player.ui.listener.RotationViewListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.widget.rotate.OnRotateListener;
import com.belnoro.android.base.widget.rotate.RotationView;

/**
 * Acts as the drag listener for its own DragLayout and as the rotate and rotation-view listener
 * for whichever disc page is settled. onPageScrollEnd wires the new page to it and onPageSelected
 * unwires the page being left.
 */
public class AudioClipView extends RelativeLayout implements DragLayout.OnDragListener, OnRotateListener, RotationViewListener {

    /**
     * Shortest clip allowed, 10 000 ms. A range from 60 000 to 65 000 ms is 5 000 ms long and is
     * flagged as too short. The forward-seek stop is also 1.25 times this value.
     */
    private static final float CLIP_TIME_MIN = 10 * 1000;
    /**
     * Longest clip allowed, 900 000 ms. Dividing it by 360 also gives the 2 500 ms that one degree
     * of user rotation stands for in onRotation.
     */
    private static final float CLIP_TIME_MAX = 15 * 60 * 1000;
    /**
     * Track time for one full disc turn, 900 000 ms. computeDegree therefore maps 450 000 ms to
     * 180 degrees.
     */
    private static final float TIME_ONE_CIRCLE = 15 * 60 * 1000;
    /**
     * Degrees the disc advances per second of playback. 0.4 equals 360 / 900, so automatic
     * rotation matches the 900-second turn used by computeDegree and onRotation.
     */
    private static final float ANGLE_PER_SECOND = 0.4F;

    private FullPlayerStat mStat;
    /**
     * Side of the square disc area in pixels, set once in initUI. It is reused for pager pages,
     * for the line art's top margin and for placing the guide overlays.
     */
    private int mRotationSize;
    /**
     * True while the user turns the disc. setPlayProgress ignores progress during that time, and a
     * page change clears the flag.
     */
    private boolean mIsRotating;

    @Bind(R.id.rl_rotation)
    RelativeLayout mRlRotation;

    @Bind(R.id.iv_arrow_up)
    ImageView mIvArrowUp;
    @Bind(R.id.iv_arrow_down)
    ImageView mIvArrowDown;

    @Bind(R.id.rotation_vp)
    RotationViewPager mRotationVp;

    @Bind(R.id.drag_layout)
    DragLayout mDragLayout;

    @Bind(R.id.rl_drag)
    RelativeLayout mRlDrag;
    @Bind(R.id.tv_drag)
    TextView mTvDrag;

    @Bind(R.id.rl_drop1)
    RelativeLayout mRlDrop1;
    @Bind(R.id.tv_drop1)
    TextView mTvDrop1;
    @Bind(R.id.ll_drop1_tip)
    LinearLayout mLlDrop1Tip;

    @Bind(R.id.rl_drop2)
    RelativeLayout mRlDrop2;
    @Bind(R.id.tv_drop2)
    TextView mTvDrop2;
    @Bind(R.id.ll_drop2_tip)
    LinearLayout mLlDrop2Tip;

    @Bind(R.id.iv_scissors)
    ImageView mIvScissors;

    @Bind(R.id.tv_clip_tips)
    TextView mTvClipTips;
    @Bind(R.id.tv_time_clip)
    TextView mTvTimeClip;
    @Bind(R.id.tv_time_tag)
    TextView mTvTimeTag;

    @Bind(R.id.rl_line)
    RelativeLayout mRlLine;
    @Bind(R.id.iv_line)
    ImageView mIvLine;
    @Bind(R.id.aiv_dot)
    AImageView mAivDot;

    @Bind(R.id.rl_dot_bg)
    RelativeLayout mRlDotBg;
    @Bind(R.id.iv_small_bee)
    ImageView mIvSmallBee;

    @Bind(R.id.ll_paid)
    LinearLayout mLlPaid;

    @Bind(R.id.ll_time)
    LinearLayout mLlTime;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_total_time)
    TextView mTvTotalTime;
    @Bind(R.id.view_back_thirty_sec)
    View mViewBackThirtySec;

    @Bind(R.id.view_forward_thirty_sec)
    View mViewForwardThirtySec;
    @Bind(R.id.ll_clip_count)
    LinearLayout mLlClipCount;

    @Bind(R.id.tv_clip_count)
    ATextView mAtvClipCount;

    @Bind(R.id.mtv_music_name)
    MarqueeTextView mMtvMusicName;

    @Bind(R.id.iv_tag_line)
    ImageView mIvTagLine;

    /**
     * List last handed to the pager. setPlayListItems compares it by reference, not by content.
     */
    private ArrayList<PlayListItem> mList;
    private boolean mIsPlay;
    private boolean mIsBuffering;
    /**
     * Index of the settled page, -1 until the first scroll ends. Only onPageScrollEnd sets it;
     * setPlayListItems does not.
     */
    private int mPos = -1;
    /**
     * Track length in ms. While it is 0, initRotationView draws no clip points.
     */
    private long mTotalTime;
    /**
     * Position shown on the time label. Normally it follows playback; during a rotation onRotation
     * sets it instead.
     */
    private long mCurTime;
    /**
     * Time captured when a drag starts and written into a slot when dropped. It goes back to 0
     * once a slot is committed.
     */
    private long mCurDragTime;
    /**
     * Chosen clip start in whole-second ms, or -1 when unset.
     */
    private long mDropTime1 = -1;
    /**
     * Chosen clip end in whole-second ms, or -1 when unset.
     */
    private long mDropTime2 = -1;
    /**
     * True from onDragStart until the drop is handled or the drag ends. While it is set,
     * setPlayProgress leaves the time unchanged.
     */
    private boolean mIsDragging;

    /**
     * Whether clip mode is shown. It changes the arrow timing, the statistics events, whether
     * rotating opens the seek panel and whether circle points are drawn.
     */
    private boolean mIsClipShow;
    private ViewListener mListener;
    private AudioInfo mAudioInfo;

    private PopupManager mPopupManager;
    /**
     * One runnable, built on first use by showArrowAnimation(false) and reused, that restarts the
     * arrow fade.
     */
    private Runnable mArrowRunnable;
    private ValueAnimator mArrowAnim;
    private Dialog dragDialog;
    private Dialog rotationDialog;
    private Dialog clipDialog;
    /**
     * Pending auto-hide for the seek panel. It is replaced each time the panel is shown.
     */
    private Runnable mTimePanelRunnable;

    public AudioClipView(Context context) {
        super(context);
        init();
    }

    public AudioClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and binds the fields before initUI runs. The order
     * matters because initUI reads bound views.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_audio_clip, this);
        ButterKnife.bind(this, view);
        initUI();
    }

    /**
     * Dismisses any guide dialogs, detaches the current disc's listeners, drops pending runnables
     * and cancels the arrow animator.
     */
    public void unbind(){
        if(rotationDialog != null){
            rotationDialog.dismiss();
        }
        if(clipDialog != null){
            clipDialog.dismiss();
        }
        if(dragDialog != null){
            dragDialog.dismiss();
        }
        RotationView rotationView = getRotationView();
        if(rotationView != null){
            rotationView.removeAllListener();
        }
        removeCallbacks(mArrowRunnable);
        removeCallbacks(mTimePanelRunnable);
        if(mArrowAnim != null){
            mArrowAnim.cancel();
            mArrowAnim = null;
        }
        // Unbinding comes last because the steps above still use bound views and the pager.
        ButterKnife.unbind(this);
    }

    /**
     * True only when both slots are set. isDropTimeSelected below is true when either one is set.
     */
    private boolean isAllDropTimeSelected() {
        return mDropTime1 >= 0 && mDropTime2 >= 0;
    }

    public boolean isDropTimeSelected() {
        return mDropTime1 >= 0 || mDropTime2 >= 0;
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    private void initUI() {
        mStat = new FullPlayerStat();

        mPopupManager = new PopupManager(getContext());

        // Disc size is the screen height minus the action bar, minus the x_190 dimension, minus
        // 32% of the screen width (width / 3.125). A 1080-pixel-wide screen subtracts 345.
        mRotationSize = ScreenSize.height;
        mRotationSize -= getResources().getDimensionPixelOffset(R.dimen.actionBarSize);
        mRotationSize -= getResources().getDimensionPixelOffset(R.dimen.x_190_00);
        mRotationSize -= (int) (ScreenSize.width / 3.125);
        mRlRotation.getLayoutParams().height = mRotationSize;

        // Gap on each side of the centred square disc. The up arrow is inset from it at the top
        // left and the down arrow at the bottom right, each by a further x10.
        int padding = (ScreenSize.width - mRotationSize) / 2;
        int x10 = getResources().getDimensionPixelOffset(R.dimen.x_10_00);

        RelativeLayout.LayoutParams upParams = (RelativeLayout.LayoutParams) mIvArrowUp.getLayoutParams();
        upParams.setMargins(padding + x10, x10, 0, 0);

        RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) mIvArrowDown.getLayoutParams();
        downParams.setMargins(0, 0, padding + x10, x10);

        mDragLayout.setOnDragListener(this);
        // Page changes arrive in two steps. onPageSelected detaches the old page while mPos still
        // names it, and onPageScrollEnd then moves mPos and wires up the new page.
        mRotationVp.setOnPageListener(new RotationViewPager.OnPageListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPos != position) {
                    if (mLlClipCount != null) {
                        mLlClipCount.setVisibility(GONE);
                    }
                    mIsRotating = false;

                    // mPos has not moved yet, so this fetches the page being left and strips its
                    // points and listeners so it no longer reports to this class.
                    RotationView old = getRotationView(mPos);
                    if(old != null){
                        old.clearCirclePointArray();
                        old.setOnRotateListener(null);
                        old.setRotationViewListener(null);
                    }
                }
            }

            @Override
            public void onPageScrollEnd(int position) {
                if (mPos != position) {
                    // The listener is told to play the new index only once the scroll settles, not
                    // while it is still moving.
                    mPos = position;

                    if (mListener != null) {
                        mListener.onClickPlay(mPos);
                    }

                    RotationView rotationView = getRotationView(mPos);
                    if (rotationView != null) {
                        // Each page's disc holds its own state, so the newly settled one gets the
                        // current total and position converted to degrees. Its circle points are
                        // hidden in clip mode.
                        rotationView.setIsShowCirclePoint((!mIsClipShow));
                        rotationView.setTotalDegree(computeDegree(mTotalTime));
                        rotationView.setCurDegree(computeDegree(mCurTime));
                        rotationView.setOnRotateListener(AudioClipView.this);
                        rotationView.setRotationViewListener(AudioClipView.this);
                    }

                    // Forced, because the play and buffer flags have not changed yet the new
                    // page's portrait still needs its overlay and spinner set.
                    setPlayStatus(mIsPlay, mIsBuffering, true);
                }
            }

            @Override
            public void onClickPortrait() {
                if (mListener != null) {
                    mListener.onClickPortrait();
                }
            }
        });


        // mCurTime and mTotalTime are still 0 here, so both labels start from the time string for
        // zero.
        String time = getTimeStr(mCurTime);

        mTvDrag.setText(time);
        mTvTime.setText(time);
        mTvTotalTime.setText("本音频总时长" + getTimeStr(mTotalTime));
    }

    /**
     * Does nothing when neither the list reference nor the position has changed. A different list
     * object rebuilds the pager pages; the pager then scrolls over 1000 ms. mPos is updated later,
     * in onPageScrollEnd.
     */
    public void setPlayListItems(ArrayList<PlayListItem> list, int pos) {

        if (list != mList ||
                pos != mPos) {

            if (mList != list) {
                mRotationVp.init(list, pos, mRotationSize);
                mList = list;
            }

            mRotationVp.setCurrentItemWithFixedDuration(pos, 1000);

            // The paid banner appears only for an album that needs payment and has not been
            // bought.
            if (list.get(pos).isPaidAlbum()) {
                mLlPaid.setVisibility((list.get(pos).isPurchased() ? View.GONE : View.VISIBLE));
            } else {
                mLlPaid.setVisibility(View.GONE);
            }
        }
    }

    public void updatePlayList() {

        // Redraws the pages when the same list object has changed in place. setPlayListItems would
        // skip this case because the reference is unchanged.
        mRotationVp.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the clip UI to its empty state: no duration, both slots showing their hints with the
     * plain background, and tips hidden. It also clears both slot times and sets mCurTime to 0, so
     * the next setPlayProgress measures its rotation delta from 0.
     */
    public void reset() {
        mTvTimeTag.setVisibility(View.GONE);
        mTvTimeClip.setVisibility(View.GONE);

        mTvDrop1.setVisibility(View.GONE);
        mLlDrop1Tip.setVisibility(View.VISIBLE);
        mTvDrop2.setVisibility(View.GONE);
        mLlDrop2Tip.setVisibility(View.VISIBLE);

        mRlDrop1.setBackgroundResource(R.drawable.rectangle_drop_1);
        mRlDrop2.setBackgroundResource(R.drawable.rectangle_drop_1);

        mTvClipTips.setVisibility(View.INVISIBLE);

        mCurTime = mCurDragTime = 0;
        mDropTime1 = mDropTime2 = -1;

        hideArrowAnimation();
        mPopupManager.dismissAll();
    }

    /**
     * value is the progress of the transition and is clamped to 0..1, so -0.2 becomes 0. Entering
     * clip mode fades in the drag layout and scissors by value and fades the line out by 1 -
     * value; leaving does the reverse. Above 0.9 the faded-out views are removed, and when leaving
     * this also calls reset, which discards any chosen slot times.
     */
    public void toggleClipUI(boolean isShowClip, float value) {
        mIsClipShow = isShowClip;
        value = value < 0 ? 0 : value;
        value = value > 1 ? 1 : value;

        RotationView rotationView = getRotationView();
        if (rotationView != null) {
            rotationView.setIsShowCirclePoint((!isShowClip));
        }
        // Pager swiping is turned off in clip mode so that touches reach the disc and the drag
        // layout.
        mRotationVp.setScanScroll(!isShowClip);

        if (isShowClip) {
            mDragLayout.setAlpha(value);
            mDragLayout.setVisibility(VISIBLE);

            mIvScissors.setAlpha(value);
            mIvScissors.setVisibility(VISIBLE);

            mRlLine.setAlpha(1 - value);
            mLlClipCount.setVisibility(GONE);
            if (value > 0.9) {
                mRlLine.setVisibility(GONE);
                mIvSmallBee.setVisibility(GONE);
            }
            toggleTimePanel(false);
        } else {
            mDragLayout.setAlpha(1 - value);
            mIvScissors.setAlpha(1 - value);

            mRlLine.setAlpha(value);
            mRlLine.setVisibility(VISIBLE);
            mIvSmallBee.setVisibility(VISIBLE);

            if (value > 0.9) {
                mDragLayout.setVisibility(View.GONE);
                mIvScissors.setVisibility(View.GONE);
                reset();
            }
        }
    }

    /**
     * Showing starts the arrow fade at once. Hiding stops the arrows and the seek panel and
     * removes the clip-count badge, and the disc itself is toggled in both cases.
     */
    public void toggleVisible(boolean isShow) {
        if (isShow) {
            showArrowAnimation(true);
        } else {
            hideArrowAnimation();
            toggleTimePanel(false);
            if (mLlClipCount != null) {
                mLlClipCount.setVisibility(GONE);
            }
        }

        RotationView rotationView = getRotationView();
        if (rotationView != null) {
            rotationView.toggleVisible(isShow);
        }
    }

    /**
     * Any pending auto-hide is removed first, so each show restarts the full 5000 ms. A tap on a
     * seek button 4 s after opening keeps the panel up for another 5 s.
     */
    private void toggleTimePanel(boolean isShow) {
        if (mTimePanelRunnable != null) {
            removeCallbacks(mTimePanelRunnable);
        }
        if (isShow) {
            mLlTime.setBackgroundResource(R.drawable.full_player_head_control_back);
            mViewBackThirtySec.setVisibility(VISIBLE);
            mViewForwardThirtySec.setVisibility(VISIBLE);
            mTimePanelRunnable = new Runnable() {

                @Override
                public void run() {
                    toggleTimePanel(false);
                }
            };
            postDelayed(mTimePanelRunnable, 5000);
        } else {
            mLlTime.setBackgroundDrawable(null);
            mViewBackThirtySec.setVisibility(GONE);
            mViewForwardThirtySec.setVisibility(GONE);
        }
    }

    /**
     * Clamps the step so the new position stays within 0..mTotalTime and returns the step actually
     * applied. At 5 000 with -8 000 the sum is -3 000, so the step becomes -5 000 and the position
     * lands on 0. At 290 000 of 300 000 with +30 000 the step becomes 10 000.
     */
    public long microChangeTime(long changedTime) {
        if (mCurTime + changedTime < 0) {
            changedTime -= mCurTime + changedTime;
        } else if (mCurTime + changedTime > mTotalTime) {
            changedTime -= (mCurTime + changedTime - mTotalTime);
        }
        setPlayProgress(mCurTime + changedTime, mTotalTime);
        return changedTime;
    }

    /**
     * A changed total updates its label and rebuilds the clip points. A negative time counts as 0.
     * While the user rotates or drags, the time and the disc stay where the user put them.
     */
    public void setPlayProgress(long curTime, long totalTime) {
        RotationView rotationView = getRotationView();

        if (mTotalTime != totalTime) {
            mTotalTime = totalTime;
            mTvTotalTime.setText("本音频总时长" + getTimeStr(mTotalTime));
            initRotationView();
        }
        if (curTime < 0) {
            curTime = 0;
        }
        if (!mIsRotating && !mIsDragging) {
            // Seconds elapsed since the last accepted update. Going from 10 000 to 11 000 ms gives
            // 1 s and so 0.4 degrees of rotation; a backward seek gives a negative delta.
            float delta = (curTime - mCurTime) / 1000f;
            mCurTime = curTime;
            mTvTime.setText(getTimeStr(mCurTime));

            if (rotationView != null) {
                rotationView.autoRotate(ANGLE_PER_SECOND * delta);
            }
        }
    }

    /**
     * Gives null whenever ListUtil.exist reports that pos is not present in mList.
     */
    private PlayListItem getPlayListItem(int pos) {
        return ListUtil.exist(mList, pos) ? mList.get(pos) : null;
    }

    private RotationView getRotationView() {
        return getRotationView(mPos);
    }

    private RotationView getRotationView(int pos) {
        return getRotationView(getPlayListItem(pos));
    }

    /**
     * Returns null when the pager is not bound, when no holder exists for the item, or when the
     * holder has no disc, so every caller checks the result.
     */
    private RotationView getRotationView(PlayListItem item) {
        if(mRotationVp != null){
            RotationViewPager.ViewHolder vh = mRotationVp.getViewHolder(item);
            if(vh != null && vh.rotationView != null){
                return vh.rotationView;
            }
        }
        return null;
    }

    /**
     * Skips the work when neither flag changed, unless forced. The flags are stored even when no
     * holder is found, so a later forced call can apply them to the page.
     */
    public void setPlayStatus(boolean isPlay, boolean isBuffer, boolean forceChange) {
        if (mIsPlay != isPlay ||
                mIsBuffering != isBuffer || forceChange) {

            if (mRotationVp != null) {
                if (mPos >= 0) {
                    PlayListItem item = getPlayListItem(mPos);
                    RotationViewPager.ViewHolder vh = mRotationVp.getViewHolder(item);

                    if (null != vh) {
                        // While buffering, the spinner shows and the overlay is cleared. Otherwise
                        // a paused track shows the play icon overlay and a playing one shows none.
                        if (isBuffer) {
                            vh.aivPortrait.setOverlayImageResId(0);
                            vh.progressBar.setVisibility(VISIBLE);
                        } else {
                            vh.aivPortrait.setOverlayImageResId(isPlay ? 0 : R.mipmap.ic_player_full_play2);
                            vh.progressBar.setVisibility(GONE);
                        }
                    }
                }
            }

            mIsPlay = isPlay;
            mIsBuffering = isBuffer;
        }
    }

    /**
     * Gives -1 when there is no audio info yet, so the first info whose state is not -1 always
     * goes through the full layout branch of setAudioInfo.
     */
    private int getClipState() {
        return (mAudioInfo == null ? -1 : mAudioInfo.getClipState());
    }

    /**
     * A null info is ignored. With the same clip state it only refreshes the dot image (state 2)
     * and the clip points. With a new state it sizes the line art, places the bee and the line
     * just below the disc, and sizes and fills the dot for that state.
     */
    public void setAudioInfo(AudioInfo audioInfo) {
        if (audioInfo != null) {
            int bigSize = getResources().getDimensionPixelSize(R.dimen.x_36_00);
            int smallSize = getResources().getDimensionPixelSize(R.dimen.x_24_00);
            int minus = getResources().getDimensionPixelOffset(R.dimen.x_4_00);
            // The line is placed x10 above the bottom of the disc area, and the bee a further x73
            // above the line.
            int lineMarginTop = mRotationSize - getResources().getDimensionPixelOffset(R.dimen.x_10_00);

            int clipState = audioInfo.getClipState();
            int clipStateOld = getClipState();

            if (clipStateOld == clipState) {
                if (clipStateOld == 2) {
                    mAivDot.setImageUrl(audioInfo.getClipInfo().getImgPath(), bigSize, 100, "jpg");
                }
                mAudioInfo = audioInfo;
                initRotationView();
            } else {

                mAudioInfo = audioInfo;
                // The line art is width / 1.6 wide and 1 / 3.07 of that high, so a 1080-pixel
                // screen gives 675 by 219.
                int imgWidth = (int) (ScreenSize.width / 1.6);
                int imgHeight = (int) (imgWidth/3.07);
                mIvLine.getLayoutParams().width = imgWidth;
                mIvLine.getLayoutParams().height = imgHeight;


                // 蜜蜂图与line背景
                RelativeLayout.LayoutParams beeParam = (RelativeLayout.LayoutParams) mIvSmallBee.getLayoutParams();
                beeParam.setMargins(0, lineMarginTop - getResources().getDimensionPixelOffset(R.dimen.x_73_00), 0, 0);

                RelativeLayout.LayoutParams lineParam = (RelativeLayout.LayoutParams) mRlLine.getLayoutParams();
                lineParam.setMargins(0, lineMarginTop, 0, 0);

                // 内容
                RelativeLayout.LayoutParams lpDot = (RelativeLayout.LayoutParams) mRlDotBg.getLayoutParams();

                if (clipState == 1) {

                    lpDot.width = bigSize;
                    lpDot.height = bigSize;
                    // The dot's left edge sits at 62% of the line width (418 for 675). Its top is
                    // imgHeight - size + minus, so its bottom sits minus pixels below the line
                    // art's height.
                    lpDot.setMargins((int) (imgWidth * 0.62), imgHeight - bigSize + minus, 0, 0);

                    mRlDotBg.setBackgroundResource(R.mipmap.ic_player_full_dot_big);
                    mAivDot.setLocalRes(R.mipmap.music_cut);
                    mAivDot.setVisibility(VISIBLE);
                } else if (clipState == 2) {

                    lpDot.width = bigSize;
                    lpDot.height = bigSize;
                    lpDot.setMargins((int) (imgWidth * 0.62), imgHeight - bigSize + minus, 0, 0);

                    mRlDotBg.setBackgroundResource(R.mipmap.ic_player_full_dot_big);
                    mAivDot.setImageUrl(audioInfo.getClipInfo().getImgPath(), bigSize, 100, "jpg");
                    mAivDot.setVisibility(VISIBLE);
                } else if (clipState == 0) {

                    // State 0 uses the small background and hides the dot image. A hidden view
                    // takes no clicks, so the dot cannot be tapped in this state.
                    lpDot.width = smallSize;
                    lpDot.height = smallSize;

                    lpDot.setMargins((int) (imgWidth * 0.62), imgHeight - smallSize + minus, 0, 0);

                    mRlDotBg.setBackgroundResource(R.mipmap.ic_player_full_dot_small);
                    mAivDot.setVisibility(GONE);
                }

                mRlLine.setVisibility(VISIBLE);
                mIvSmallBee.setVisibility(VISIBLE);
                initRotationView();
            }
        }
    }

    /**
     * Needs both audio info and a nonzero total. Counts are keyed by part, null entries are
     * skipped, and when a part appears twice the later count replaces the earlier one.
     */
    private void initRotationView() {
        if (mAudioInfo != null && mTotalTime != 0) {
            ArrayList<AudioInfo.ClipPointInfo> data = mAudioInfo.getClipPointInfo();
            SparseIntArray array = new SparseIntArray();

            AudioInfo.ClipPointInfo info;
            for (int i = 0; i < data.size(); ++i) {
                info = data.get(i);
                if (info != null) {
                    array.put(info.getPart(), info.getTotalCount());
                }
            }

            // The angle spanned by one hundredth of the track. A 450 000 ms track covers half a
            // turn, giving 0.5 × 2π / 100 ≈ 0.0314 rad.
            double unitRadian = (mTotalTime / TIME_ONE_CIRCLE) * 2 * Math.PI / 100;
            RotationView rotationView = getRotationView();
            if (rotationView != null) {
                rotationView.setCirclePointArray(array, unitRadian);
                rotationView.setTotalDegree(computeDegree(mTotalTime));
            }
        }
    }

    /**
     * A touch-down anywhere on this view closes the seek panel. The event still goes to the
     * superclass, so normal handling is unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                toggleTimePanel(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @OnClick({R.id.aiv_dot, R.id.ll_time, R.id.tv_paid,
            R.id.rl_drop1, R.id.rl_drop2, R.id.view_back_thirty_sec, R.id.view_forward_thirty_sec})
    public void onClick(View v) {
        // Without a listener, clicks do nothing at all, and no statistics are logged either.
        if (mListener == null)
            return;

        switch (v.getId()) {
            case R.id.aiv_dot:
                if (getClipState() == 1) {
                    mListener.onClickClip();
                } else if (getClipState() == 2) {
                    // The anchor passed on is the horizontal centre of the time label's bottom
                    // edge, in screen coordinates.
                    int[] location = new int[2];
                    mTvTime.getLocationOnScreen(location);
                    location[0] += mTvTime.getWidth() / 2;
                    location[1] += mTvTime.getHeight();
                    mListener.onClickDot(location);
                }
                break;
            case R.id.ll_time:
                toggleTimePanel(true);
                StatisticManager.getInstance().statClick(mStat.getMaps("        2.1.1 |1.时间    | click  | fullplay | head |ring |time|no | time,phid,pid"));
                break;
            case R.id.view_back_thirty_sec:
                toggleTimePanel(true);
                // Seeks back 30 s, stopping at 0; from 20 000 ms the target is 0.
                long seekTime2 = mCurTime - 30000;
                mListener.onClipSeek(seekTime2 < 0?0:seekTime2);
                StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |3.后30秒  | click  | fullplay | head | ring |l30| no   | time,phid,pid"));
                break;
            case R.id.view_forward_thirty_sec:
                toggleTimePanel(true);
                // Forward seeks stop 12 500 ms (1.25 × CLIP_TIME_MIN) before the end. With a total
                // of 300 000 the limit is 287 500: from 280 000 the seek goes to 287 500, and from
                // 290 000 no seek happens.
                long endTime = (long) (mTotalTime - CLIP_TIME_MIN * 1.25);
                if (mCurTime < endTime) {
                    long seekTime1 = mCurTime + 30000;
                    mListener.onClipSeek(seekTime1 > endTime ? endTime : seekTime1);
                }
                StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |2.前30   | click  | fullplay | head | ring |r30| no |time,phid,pid"));
                break;
            case R.id.tv_paid:
                mListener.onPayAlbum();
                break;
            case R.id.rl_drop1:
                // Tapping the start slot previews from the stored start. The end passed along may
                // still be -1.
                if (mDropTime1 >= 0) {
                    mListener.onClickDrop(mDropTime1, mDropTime2);
                }
                StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |1.剪辑开始|click  | knife | head | block |timestr   | no   | time"));
                break;
            case R.id.rl_drop2:
                if (mDropTime2 >= 0) {
                    // Tapping the end slot previews the 2000 ms before the end. An end of 65 000
                    // plays 63 000..65 000; an end of 1 500 plays 0..1 500.
                    mListener.onClickDrop(mDropTime2 > 2000 ? mDropTime2 - 2000 : 0, mDropTime2);
                }
                StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |1.剪辑结束|click  | knife | head | block |timeclo   | no   | time"));
                break;
        }
    }

    @Override
    public void onToggleClipTagVisible(boolean isVisible, int index, int num) {
        if (mLlClipCount != null) {
            mLlClipCount.setVisibility(isVisible ? VISIBLE : GONE);
            if(num > 99){
                mAtvClipCount.setTextIfNew("99+");
            } else {
                mAtvClipCount.setTextIfNew(String.valueOf(num));
            }
        }
    }

    @Override
    public void onDragStart() {
        // A fling is stopped first so the time stops moving. The drag start then captures mCurTime
        // and sets mIsDragging, which freezes progress updates until the drop.
        RotationView rotationView = getRotationView();
        if(rotationView != null && rotationView.isFling()){
            rotationView.stopFlingAndRotateEnd();
        }
        if (mListener != null) {
            mListener.onToggleDrag(true);
        }
        mTvDrag.setVisibility(VISIBLE);
        mTvDrag.setText(mTvTime.getText());

        mCurDragTime = mCurTime;
        mIsDragging = true;
    }

    @Override
    public void onDragMove(View view, boolean inOrOut) {
        long dropTime = -1;
        switch (view.getId()) {
            case R.id.rl_drop1:
                dropTime = mDropTime1;
                break;
            case R.id.rl_drop2:
                dropTime = mDropTime2;
                break;
        }
        if (inOrOut) {
            view.setBackgroundResource(R.drawable.rectangle_drop_2);
        } else {
            if (dropTime < 0)
                view.setBackgroundResource(R.drawable.rectangle_drop_1);
        }
    }

    @Override
    public void onDragRelease(View view, boolean inOrOut) {
        if (inOrOut) {
            handleOnDragDest(view);
            switch (view.getId()) {
                case R.id.rl_drop1:
                    HashMap<String, Object> param1 = mStat.getParam2("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timestr");
                    param1.put("timestr", TimeUtils.parsePlayTime(mCurTime));
                    StatisticManager.getInstance().statDrag(mStat.getParam1("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timestr"), param1);
                    break;
                case R.id.rl_drop2:
                    HashMap<String, Object> param2 = mStat.getParam2("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timecle");
                    param2.put("timecle", TimeUtils.parsePlayTime(mCurTime));
                    StatisticManager.getInstance().statDrag(mStat.getParam1("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timecle"), param2);
                    break;
            }
        } else {
            HashMap<String, Object> param2 = mStat.getParam2("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,outside");
            param2.put("outside", TimeUtils.parsePlayTime(mCurTime));
            StatisticManager.getInstance().statDrag(mStat.getParam1("        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,outside"), param2);
        }
    }

    @Override
    public void onDragEnd(boolean hasDragged) {
        // Cleared here as well as in handleOnDragDest, so an outside drop still ends the freeze.
        mIsDragging = false;
        mTvDrag.setVisibility(INVISIBLE);

        // A drag that never moved counts as a tap on the time and is reported as onClickTime.
        if (hasDragged) {
            if (mListener != null) {
                mListener.onToggleDrag(false);
            }
        } else {
            if (mListener != null) {
                mListener.onClickTime();
            }
        }
    }

    @Override
    public void onRotateStart() {
        // In clip mode a start event is logged at once. Otherwise the start time is kept in mStat
        // and sent only by onRotateEnd, together with the stop time.
        if (mIsClipShow) {
            HashMap<String, Object> param2 = mStat.getParam2("        2.1.1 |1.打碟转盘开始|drag  | knife | head | ring |plate       | ept   | timestr");
            param2.put("timestr", TimeUtils.parsePlayTime(mCurTime));
            StatisticManager.getInstance().statDrag(mStat.getParam1("        2.1.1 |1.打碟转盘开始|drag  | knife | head | ring |plate       | ept   | timestr"), param2);
        } else {
            mStat.getParam2("2.1.1 |4.播放白点|drag  | fullplay | head | ring |pdot| no   | timestr,timestp,phid,pid");
            // The current position is logged as the start time.
            mStat.setParam2("timestr", TimeUtils.parsePlayTime(mCurTime));
        }
    }

    @Override
    public void onRotation(float degree) {
        // The flag stays set until onRotateEnd. One degree is 2 500 ms, so 72 degrees gives 180
        // 000 ms, which is three minutes.
        mIsRotating = true;
        mCurTime = (long) (degree * (CLIP_TIME_MAX / 360));
        mTvTime.setText(getTimeStr(mCurTime));

        if (mListener != null) {
            mListener.onToggleRotate(true, mCurTime);
        }

        if (!mIsClipShow) {
            // Outside clip mode, rotating keeps the seek panel open, and each rotation step
            // restarts its 5 s hide timer.
            toggleTimePanel(true);
        }

        hideArrowAnimation();
    }

    @Override
    public void onRotateEnd() {
        // The final position is reported, and the arrow hint is scheduled to come back after a
        // delay: 30 s in clip mode, 3 minutes otherwise.
        mIsRotating = false;
        if (mListener != null) {
            mListener.onToggleRotate(false, mCurTime);
        }

        showArrowAnimation(false);

        if (mIsClipShow) {
            HashMap<String, Object> param2 = mStat.getParam2("2.1.1 |1.打碟结束|drag  | knife | head | ring |plate       | ept   | timestp");
            param2.put("timestp", TimeUtils.parsePlayTime(mCurTime));
            StatisticManager.getInstance().statDrag(mStat.getParam1("2.1.1 |1.打碟结束|drag  | knife | head | ring |plate       | ept   | timestp"), param2);
        } else {
            mStat.setParam2("timestp", TimeUtils.parsePlayTime(mCurTime));
            StatisticManager.getInstance().statDrag(mStat.getParam1("2.1.1 |4.播放白点|drag  | fullplay | head | ring |pdot| no   | timestr,timestp,phid,pid"), mStat.getParam2());
        }
    }

    /**
     * Tests the new value against the other slot before committing it. A delta of 10 000..900 000
     * inclusive commits straight away, as does a drop while the other slot is still unset.
     * Otherwise a warning asks the user, and only Yes commits. Dropping 65 000 as the end with a
     * start of 60 000 gives 5 000 and raises the warning.
     */
    private void handleOnDragDest(final View view) {
        mIsDragging = false;
        mTvDrag.setVisibility(INVISIBLE);


        long tempDropTime1 = mDropTime1;
        long tempDropTime2 = mDropTime2;

        switch (view.getId()) {
            case R.id.rl_drop1:
                tempDropTime1 = mCurDragTime;
                break;
            case R.id.rl_drop2:
                tempDropTime2 = mCurDragTime;
                break;
        }
        // Computed from the tentative pair and only used when both values are set.
        long delta = tempDropTime2 - tempDropTime1;
        if (tempDropTime1 > -1 && tempDropTime2 > -1) {

            if (delta > CLIP_TIME_MAX || (delta < CLIP_TIME_MIN && delta > 0) || delta <= 0) {

                showAudioClipWarn(delta, new OnSelectListener() {
                    @Override
                    public void onYes() {

                        handleOnDragDestConfirm(view);
                    }

                    @Override
                    public void onNo() {

                        // No leaves the stored times untouched and only restores the plain style
                        // of an empty slot, which onDragMove had highlighted.
                        switch (view.getId()) {
                            case R.id.rl_drop1:
                                if (mDropTime1 == -1)
                                    view.setBackgroundResource(R.drawable.rectangle_drop_1);
                                break;
                            case R.id.rl_drop2:
                                if (mDropTime2 == -1)
                                    view.setBackgroundResource(R.drawable.rectangle_drop_1);
                                break;
                        }
                    }
                });
            } else {

                handleOnDragDestConfirm(view);
            }
        } else {

            handleOnDragDestConfirm(view);
        }
    }

    private void handleOnDragDestConfirm(View view) {
        switch (view.getId()) {
            case R.id.rl_drop1:
                // The slot stores the drag-start time cut to whole seconds, and the label text is
                // copied from the drag label. If the other slot is empty, a tip asks for it and
                // that slot gets the prompt background.
                mDropTime1 = filter(mCurDragTime);
                mTvDrop1.setVisibility(VISIBLE);
                mTvDrop1.setText(mTvDrag.getText());
                mLlDrop1Tip.setVisibility(GONE);

                if (mDropTime2 < 0) {
                    mTvClipTips.setVisibility(VISIBLE);
                    mTvClipTips.setText(getResources().getString(R.string.audio_clip_tips_0_1));
                    mRlDrop2.setBackgroundResource(R.drawable.rectangle_drop_3);
                }
                break;
            case R.id.rl_drop2:
                mDropTime2 = filter(mCurDragTime);
                mTvDrop2.setVisibility(VISIBLE);
                mTvDrop2.setText(mTvDrag.getText());
                mLlDrop2Tip.setVisibility(GONE);
                if (mDropTime1 < 0) {
                    mTvClipTips.setVisibility(VISIBLE);
                    mTvClipTips.setText(getResources().getString(R.string.audio_clip_tips_0_2));
                    mRlDrop1.setBackgroundResource(R.drawable.rectangle_drop_3);
                }
                break;
        }

        mCurDragTime = 0;

        // After committing, the range is checked again. Out of range, a tip appears and the
        // duration is hidden; in range, the duration is shown, so 60 000 and 150 000 display 90
        // 000 as a time string.
        if (isAllDropTimeSelected()) {
            long delta = mDropTime2 - mDropTime1;
            if (delta > CLIP_TIME_MAX) {
                mTvClipTips.setVisibility(VISIBLE);
                mTvClipTips.setText(getResources().getString(R.string.audio_clip_tips_1));
                mTvTimeTag.setVisibility(GONE);
                mTvTimeClip.setVisibility(GONE);
            } else if (delta < CLIP_TIME_MIN && delta > 0) {
                mTvClipTips.setVisibility(VISIBLE);
                mTvClipTips.setText(getResources().getString(R.string.audio_clip_tips_2));
                mTvTimeTag.setVisibility(GONE);
                mTvTimeClip.setVisibility(GONE);
            } else if (delta <= 0) {
                mTvClipTips.setVisibility(VISIBLE);
                mTvClipTips.setText(getResources().getString(R.string.audio_clip_tips_3));
                mTvTimeTag.setVisibility(GONE);
                mTvTimeClip.setVisibility(GONE);
            } else {
                mTvClipTips.setVisibility(INVISIBLE);
                mTvTimeTag.setVisibility(VISIBLE);
                mTvTimeClip.setVisibility(VISIBLE);
                mTvTimeClip.setText(getTimeStr(delta));
            }
        } else {
            mTvTimeTag.setVisibility(GONE);
            mTvTimeClip.setVisibility(GONE);
        }
    }

    public long getStartTime() {
        return mDropTime1;
    }

    public long getEndTime() {
        return mDropTime2;
    }

    /**
     * Returns null only when both slots are set and the delta is within 10 000..900 000. Otherwise
     * it returns a message, checked in this order: too long, too short, not positive, neither set,
     * start missing, end missing.
     */
    public String checkClipTime() {
        String toast = null;
        if (isAllDropTimeSelected()) {
            long delta = mDropTime2 - mDropTime1;
            if (delta > CLIP_TIME_MAX) {
                toast = getResources().getString(R.string.audio_clip_toast_3);
            } else if (delta < CLIP_TIME_MIN && delta > 0) {
                toast = getResources().getString(R.string.audio_clip_toast_4);
            } else if (delta <= 0) {
                toast = getResources().getString(R.string.audio_clip_toast_5);
            }
        } else {
            if (mDropTime1 < 0 && mDropTime2 < 0) {
                toast = getResources().getString(R.string.audio_clip_toast_1);
            } else if (mDropTime1 < 0) {
                toast = getResources().getString(R.string.audio_clip_toast_2_1);
            } else if (mDropTime2 < 0) {
                toast = getResources().getString(R.string.audio_clip_toast_2_2);
            }
        }
        return toast;
    }


    /**
     * Uses integer long division, so the result is always whole degrees: 450 000 gives 180 and 1
     * 000 gives 0 (360 000 / 900 000). Only the result is widened to float.
     */
    private float computeDegree(long time) {
        return 360 * time / (long) TIME_ONE_CIRCLE;
    }

    /**
     * Cuts the time down to whole seconds, so 65 432 becomes 65 000.
     */
    private long filter(long time) {
        return (time / 1000) * 1000;
    }

    private String getTimeStr(long time) {
        return TimeUtils.parsePlayTime(time);
    }

    /**
     * When delta is within range the title stays null and no dialog is shown. The message is the
     * matching tip text with the title removed. The checkbox appears for too-long and too-short
     * ranges but not for a non-positive one.
     */
    public void showAudioClipWarn(long delta, OnSelectListener listener) {
        String title = null;
        String message = null;
        String yes = null;
        String no = null;
        boolean isShowCheckbox = false;

        yes = "仍然替换";
        no = "放弃操作";

        if (delta > CLIP_TIME_MAX) {
            title = "太长啦!";
            message = getResources().getString(R.string.audio_clip_tips_1).replace(title, "");
            isShowCheckbox = true;
        } else if (delta < CLIP_TIME_MIN && delta > 0) {
            title = "太短啦!";
            message = getResources().getString(R.string.audio_clip_tips_2).replace(title, "");
            isShowCheckbox = true;
        } else if (delta <= 0) {
            title = "请注意!";
            message = getResources().getString(R.string.audio_clip_tips_3).replace(title, "");
            isShowCheckbox = false;
        }

        if (!TextUtils.isEmpty(title)) {
            mPopupManager.showDialog(title, message, yes, no, isShowCheckbox, listener);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the name keeps its layout space.
     */
    public void showHideMusicDiscern(boolean isVisible, String name) {
        if (isVisible) {
            mMtvMusicName.setVisibility(VISIBLE);
            mMtvMusicName.setTextIfNew(name);
        } else {
            mMtvMusicName.setVisibility(INVISIBLE);
        }
    }

    /**
     * With false, a later restart is scheduled: 30 s in clip mode, 3 minutes otherwise. Removing
     * the callback before posting keeps only one restart pending. With true, the fade restarts
     * immediately.
     */
    public void showArrowAnimation(boolean isExecute) {
        long time = 3 * 60 * 1000;
        int count;
        if (mIsClipShow) {
            time = 30000;
            // The repeat count comes on top of the first run. Outside clip mode 2 repeats make 3
            // runs of 1500 ms, about 4.5 s; clip mode's 3600 repeats keep it going for about 90
            // minutes.
            count = 60 * 60;
        } else {
            count = 2;
        }

        if (!isExecute) {
            if (mArrowRunnable == null) {
                mArrowRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showArrowAnimation(true);
                    }
                };
            }
            removeCallbacks(mArrowRunnable);
            postDelayed(mArrowRunnable, time);
        } else {
            // Cancelling also runs onAnimationEnd, which hides the arrows. That is why visibility
            // is set again after the new animator starts.
            if (mArrowAnim != null) {
                mArrowAnim.cancel();
                mArrowAnim = null;
            }
            mArrowAnim = ValueAnimator.ofFloat(0, 1);
            mArrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    mIvArrowDown.setAlpha(alpha);
                    mIvArrowUp.setAlpha(alpha);
                }
            });
            mArrowAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hides the arrows after the last repeat or on cancel.
                    mIvArrowDown.setVisibility(INVISIBLE);
                    mIvArrowUp.setVisibility(INVISIBLE);
                }
            });
            mArrowAnim.setDuration(1500);
            mArrowAnim.setInterpolator(new AccelerateInterpolator());
            mArrowAnim.setRepeatCount(count);
            mArrowAnim.start();

            mIvArrowDown.setVisibility(VISIBLE);
            mIvArrowUp.setVisibility(VISIBLE);
        }

    }

    /**
     * Stops both the running fade and any pending restart, and leaves the arrows hidden.
     */
    public void hideArrowAnimation() {
        if (mArrowAnim != null) {
            mArrowAnim.cancel();
            mArrowAnim = null;
        }
        removeCallbacks(mArrowRunnable);
        mIvArrowDown.setVisibility(INVISIBLE);
        mIvArrowUp.setVisibility(INVISIBLE);
    }

    public void showDialog(String title, String message, String yes, String no, boolean isShowCheckbox, OnSelectListener listener) {
        mPopupManager.showDialog(title, message, yes, no, isShowCheckbox, listener);
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled, with a hand animated over the disc. A
     * tap anywhere stops the animation, dismisses the dialog and notifies the listener. The dialog
     * is kept in a field so that unbind can dismiss it.
     */
    public void showRotationGuide(final GuideClickListener listener) {
        int guideMarginTop = getResources().getDimensionPixelOffset(R.dimen.x_78_00);
        int guideMarginLeft = getResources().getDimensionPixelOffset(R.dimen.x_50_00);

        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.layout_clip_rotation_guide, null);
        RelativeLayout layout = (RelativeLayout) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        final ImageView imageView = (ImageView) layout.findViewById(R.id.clip_guide_hand);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Places the hand near the lower right of the disc: its top margin is x78 plus 80% of the
        // disc size, and its right margin is 12% of the disc size.
        lp.setMargins(0, (int) (guideMarginTop + mRotationSize * 0.8), (int) (mRotationSize * 0.12), 0);
        imageView.setLayoutParams(lp);

        rotationDialog = new Dialog(getContext(), R.style.dialog_tran);
        rotationDialog.setContentView(layout);

        Window mWindow = rotationDialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        rotationDialog.setCancelable(false);
        rotationDialog.show();

        AnimationSet set = new AnimationSet(true);
        // Moves the hand left by 30% of the disc plus the side gap and down by 30% of the disc,
        // repeating every 1500 ms.
        TranslateAnimation animation =
                new TranslateAnimation(0, -(float) (mRotationSize * 0.3 + (ScreenSize.width - mRotationSize) / 2),
                        0, (float) (mRotationSize * 0.3));
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1500);
        set.addAnimation(animation);

        imageView.startAnimation(set);

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                imageView.getAnimation().cancel();
                rotationDialog.dismiss();
                if (listener != null) {
                    listener.onGuideClick();
                }
            }
        });
    }

    /**
     * Places the hand over the centre of the dot background. The dot's screen position is turned
     * into dialog coordinates by subtracting this view's top minus x48.
     */
    public void showClipGuide(final GuideClickListener listener) {
        int[] locationFull = new int[2];
        getLocationOnScreen(locationFull);
        boolean isFullLocation = locationFull != null && locationFull.length == 2;
        int fullTop = isFullLocation ? locationFull[1] - getResources().getDimensionPixelOffset(R.dimen.x_48_00) : 0;
        int[] location = new int[2];
        mRlDotBg.getLocationOnScreen(location);
        boolean isLocation = location != null && location.length == 2;

        RelativeLayout.LayoutParams dotLp = (RelativeLayout.LayoutParams) mRlDotBg.getLayoutParams();
        // These two hold the dot background's layout width and height, and are used only to centre
        // the hand on it.
        int screenWidth = dotLp.width;
        int screenHeight = dotLp.height;
        int x = isLocation ? location[0] : 0;
        int y = isLocation ? location[1] - fullTop : 0;

        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.layout_clip_clip_guide, null);
        RelativeLayout layout = (RelativeLayout) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        final ImageView handImage = (ImageView) layout.findViewById(R.id.clip_guide_hand);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
        lp.setMargins(screenWidth / 2 + x, screenHeight / 2 + y, 0, 0);
        handImage.setLayoutParams(lp);

        clipDialog = new Dialog(getContext(), R.style.dialog_tran);
        clipDialog.setContentView(layout);

        Window mWindow = clipDialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        clipDialog.setCancelable(false);
        clipDialog.show();

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                clipDialog.dismiss();
                if (listener != null) {
                    listener.onGuideClick();
                }
            }
        });
    }

    /**
     * Places the hand beside the drag handle, at the drag row's top plus x40, and slides it left
     * by half the screen minus x60 and down by maxDiff. On a tap the listener is told first, then
     * the dialog closes and the arrow hint is scheduled.
     */
    public void showDragGuide(final GuideClickListener listener) {
        int maxDiff = getResources().getDimensionPixelOffset(R.dimen.x_72_00);
        int minDiff = getResources().getDimensionPixelOffset(R.dimen.x_50_00);
        int offSet = getResources().getDimensionPixelOffset(R.dimen.x_80_00);

        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.layout_clip_drag_guide, null);
        RelativeLayout layout = (RelativeLayout) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        final ImageView imageView = (ImageView) layout.findViewById(R.id.clip_guide_hand);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.setMargins(0, mRlDrag.getTop() + getResources().getDimensionPixelOffset(R.dimen.x_40_00), ScreenSize.width / 2 - minDiff, 0);
        imageView.setLayoutParams(lp);

        LinearLayout handBg = (LinearLayout) layout.findViewById(R.id.clip_guide_hand_layout);
        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) handBg.getLayoutParams();
        bgLp.setMargins(0, mRlDrag.getTop() + getResources().getDimensionPixelOffset(R.dimen.x_40_00), ScreenSize.width / 2 - minDiff - offSet - getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0);
        handBg.setLayoutParams(bgLp);

        dragDialog = new Dialog(getContext(), R.style.dialog_tran);
        dragDialog.setContentView(layout);

        Window mWindow = dragDialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dragDialog.setCancelable(false);
        dragDialog.show();

        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(0, -(float) (ScreenSize.width / 2 - getResources().getDimensionPixelOffset(R.dimen.x_60_00)), 0, maxDiff);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1500);
        set.addAnimation(animation);

        imageView.startAnimation(set);

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                if (listener != null) {
                    listener.onGuideClick();
                }

                imageView.getAnimation().cancel();
                dragDialog.dismiss();
                showArrowAnimation(false);
            }
        });
    }

    /**
     * Called once when the user taps a guide overlay to close it.
     */
    public interface GuideClickListener {
        void onGuideClick();
    }

    /**
     * Callbacks by which the host receives this view's user actions and requests.
     */
    public interface ViewListener {
        void onClickPortrait();

        void onClickPlay(int pos);

        void onPayAlbum();

        void onClickClip();

        /**
         * Receives the range to preview. For the start slot the second value may be -1.
         */
        void onClickDrop(long dropTime1, long dropTime2);

        /**
         * true when a drag with the time begins; false when a drag that moved ends.
         */
        void onToggleDrag(boolean isDrag);

        /**
         * Reports the time in ms taken from the disc angle, both during the rotation and once it
         * ends.
         */
        void onToggleRotate(boolean isRotate, long time);

        void onClickTime();

        /**
         * Receives a target in ms that is already clamped: not below 0 going back, and not past 12
         * 500 ms before the end going forward.
         */
        void onClipSeek(long time);

        /**
         * Receives the anchor point under the time label, in screen coordinates.
         */
        void onClickDot(int[] position);

    }

}
