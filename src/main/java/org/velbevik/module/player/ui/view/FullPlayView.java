/*
 * Inflates the full-screen player layout, binds its child views and forwards user actions to one
 * ViewListener supplied by the host. Host-supplied pages sit in a ViewPager inside a bottom sheet
 * whose peek height is a fixed fraction of the screen width, and while clip mode is on any drag of
 * the sheet is forced back to collapsed. showAudioClip and hideAudioClip run a short animation
 * that dips the peek height; once progress passes 0.3, toggleAudioClipUI swaps the top and bottom
 * controls and records the new state in mIsClipShow. initUI must run before anything that touches
 * mBehavior, and unbind releases the bindings and stops any running animation.
 */
package org.velbevik.module.player.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils;
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior;
import com.dalvofen.ajframe.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.dialogs.OnSelectListener;
import org.velbevik.dialogs.OnSimpleSelectListener;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.stat.FullPlayerStat;
import org.velbevik.myview.DownloadView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class FullPlayView extends RelativeLayout {
    @Bind(R.id.aiv_bg)
    AImageView mAivBg;
    @Bind(R.id.iv_suspend_bg)
    ImageView mIvSuspendBg;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.download_view)
    DownloadView mDownloadView;
    @Bind(R.id.vp)
    ViewPager mViewPager;
    @Bind(R.id.ll_bottom_sheet)
    LinearLayout mLlBottomSheet;
    @Bind(R.id.cb_play)
    CheckBox mCbPlay;
    @Bind(R.id.micro_control)
    MicroControlLayout mMicroControl;
    @Bind(R.id.audio_clip_view)
    AudioClipView mAudioClipView;
    @Bind(R.id.iv_top_collapse)
    ImageView mIvTopCollapse;
    @Bind(R.id.iv_top_right)
    ImageView mIvTopRight;
    @Bind(R.id.iv_last)
    ImageView mIvLast;
    @Bind(R.id.iv_next)
    ImageView mIvNext;
    @Bind(R.id.rl_bar)
    LinearLayout mRlBar;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.tv_next_step)
    TextView mTvNextStep;
    @Bind(R.id.tv_cancel_clip)
    TextView mTvCancelClip;
    @Bind(R.id.hot_music_layout)
    LinearLayout hotMusicLayout;
    @Bind(R.id.layout_player_full_hot_music)
    LinearLayout hotMusicLayoutContainer;

    /**
     * Sheet peek height in pixels, set in initUI from the screen width. It is also the height of
     * the suspend background and the base value that the clip animation scales.
     */
    private int mPeekHeight;
    /**
     * Bottom-sheet behaviour wrapping the ViewPager. It stays null until initUI runs, so
     * isCollapsed, toggleAudioClipUI and startAnimator all need initUI first.
     */
    private ViewPagerBottomSheetBehavior mBehavior;
    /**
     * Item last shown by updatePlayItem. It is compared by reference, so passing the same object
     * again skips the refresh, and the more-button click reads it to choose the onClickMore flag.
     */
    private PlayListItem mPlayListItem;
    /**
     * Running sum of time offsets during one micro-control adjustment. It is reported to the
     * listener and reset to zero when the adjustment ends, and also reset when the time display is
     * tapped.
     */
    private long mMicroChangedTime;
    private ViewListener mListener;
    private IStat mStat;
    /**
     * Whether clip mode is on. Only toggleAudioClipUI changes it, and only once the animation
     * progress passes 0.3.
     */
    private boolean mIsClipShow;

    /**
     * The single clip animation. startAnimator cancels any previous one before creating a new one,
     * and unbind cancels it.
     */
    private ValueAnimator mValueAnimator;

    public FullPlayView(Context context) {
        super(context);
        init();
    }

    public FullPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this view as the root, so the layout's children attach here before binding.
     * All three constructors call it, so the bound views exist before any public method runs.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_player_full, this);
        ButterKnife.bind(this, view);
        mStat = new FullPlayerStat();
    }

    /**
     * Releases the clip view, clears the ButterKnife bindings and cancels the clip animation so
     * its update listener stops resizing the sheet. The bound view fields must not be used after
     * this.
     */
    public void unbind() {
        mAudioClipView.unbind();
        ButterKnife.unbind(this);
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public void toggleVisible(boolean isShow) {
        mAudioClipView.toggleVisible(isShow);
    }

    /**
     * Stores the host listener and wires the micro control. Each small change goes to the clip
     * view, whose returned value is added to mMicroChangedTime; at gesture end the sum is reported
     * once and cleared. For example, returns of 200 and -50 report 150.
     */
    public void setViewListener(final ViewListener listener) {
        mListener = listener;
        mMicroControl.setViewListener(new MicroControlLayout.ViewListener() {
            @Override
            public void onMicroChangeTime(long changedTime) {
                mMicroChangedTime += mAudioClipView.microChangeTime(changedTime);
            }

            @Override
            public void onMicroChangeTimeEnd() {
                if (mListener != null) {
                    mListener.onMicroTimeChanged(mMicroChangedTime);
                }
                mMicroChangedTime = 0;
            }
        });
    }

    /**
     * Sets up the pager, the tabs, the bottom sheet and the clip-view callbacks, and is meant to
     * run once after construction. With isShowPlayList true, it opens on the second page when
     * there is one, expands the sheet and hides the clip view by alpha.
     */
    public void initUI(FragmentPagerAdapter adapter, boolean isShowPlayList) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records a tab-switch statistic, using the first descriptor for page 0 and the
                // second for any other page.
                StatisticManager.getInstance().statSwitch(mStat.getMaps(position == 0 ?
                        "        2.1.1 |1.详情 | click, swc| fullplay | second |bar  |detail |ept | table"
                        : "2.1.1 |2.列表 | click, swc| fullplay | second | bar | table |ept | detail"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        FragmentViewPagerAgent.setAdapter(mViewPager, adapter);
        // Whatever pager and adapter the agent hands back are joined here. The tab layout is
        // attached only after this, so it reads its tabs from the adapter that was set.
        FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.standard_1));
        mTabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x_3_00));
        // Posted so the indicator is resized after the tab layout has laid out its tabs.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(mTabLayout, ScreenSize.getScaleSizeDp(21), ScreenSize.getScaleSizePx(10));
            }
        });

        // For example, a width of 1080 px gives 1080 / 3.125 = 345.6, which is truncated to 345.
        mPeekHeight = (int) (ScreenSize.width / 3.125);
        mBehavior = BottomSheetUtils.setupViewPager(mViewPager);
        mBehavior.setPeekHeight(mPeekHeight);
        mBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // In clip mode any drag is reverted to collapsed, so the page list cannot be
                // pulled up over the clip controls.
                if (isAudioClipVisible() && newState == ViewPagerBottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (mAudioClipView != null) {
                    // Fades the clip view as the sheet rises: offset 0 (collapsed) gives alpha 1
                    // and offset 1 (expanded) gives alpha 0.
                    mAudioClipView.setAlpha(1.f - slideOffset);
                }
            }
        });

        if (isShowPlayList) {
            if (adapter.getCount() > 1) {
                mViewPager.setCurrentItem(1);
            }
            mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_EXPANDED);
            mAudioClipView.setAlpha(0.f);
        }

        // Sizes the suspend background to the full screen width and to the peek height computed
        // above.
        ViewGroup.LayoutParams params = mIvSuspendBg.getLayoutParams();
        params.width = ScreenSize.width;
        params.height = mPeekHeight;
        mIvSuspendBg.setLayoutParams(params);

        mAudioClipView.setViewListener(new AudioClipView.ViewListener() {
            @Override
            public void onToggleRotate(boolean isStartOrEnd, long seekTime) {
                if (mListener != null) {
                    if (isAudioClipVisible()) {
                        mListener.onToggleRotate(isStartOrEnd, seekTime);
                    } else {
                        if (!isStartOrEnd) {
                            mListener.onSeek(seekTime);
                        }
                    }
                }
            }

            @Override
            public void onToggleDrag(boolean isStartOrEnd) {
                if (mListener != null) {
                    mListener.onToggleDrag(isStartOrEnd);
                }
            }

            @Override
            public void onClickDrop(long startTime, long endTime) {
                if (mListener != null) {
                    mListener.onClickDrop(startTime, endTime);
                }
            }

            @Override
            public void onClickTime() {
                // Tapping the time starts a fresh micro adjustment: the running sum is cleared and
                // the micro control is shown.
                mMicroChangedTime = 0;
                mMicroControl.setVisibility(VISIBLE);
            }

            @Override
            public void onClickClip() {
                if (mListener != null) {
                    mListener.onClickCut();
                }
            }

            @Override
            public void onClipSeek(long seekTime) {
                if (mListener != null) {
                    mListener.onSeek(seekTime);
                }
            }

            // Toggles the play checkbox locally before asking the host to toggle playback, the
            // same way the fl_play click does.
            @Override
            public void onClickPortrait() {
                mCbPlay.setChecked(!mCbPlay.isChecked());
                if (mListener != null) {
                    mListener.onClickPlay();
                }
            }

            // The clip view's dot click is forwarded to the host as onClickPortrait, together with
            // the dot location.
            @Override
            public void onClickDot(int[] location) {
                if (mListener != null) {
                    mListener.onClickPortrait(location);
                }
            }

            @Override
            public void onClickPlay(int pos) {
                if (mListener != null) {
                    mListener.onClickPlay(pos);
                }
            }

            @Override
            public void onPayAlbum() {
                if (mListener != null) {
                    mListener.onPayAlbum();
                }
            }
        });

        // Shows or hides the hot-music section for the item currently held by the radio manager.
        uploadHotMusicLayout();
    }

    public void updatePlayList() {
        mAudioClipView.updatePlayList();
    }

    /**
     * Acts only when ListUtil.exist accepts list and pos and the item at pos is a different object
     * from the last one shown; otherwise the call does nothing.
     */
    public void updatePlayItem(ArrayList<PlayListItem> list, int pos) {
        if (ListUtil.exist(list, pos) && list.get(pos) != mPlayListItem) {
            uploadHotMusicLayout();
            mAudioClipView.setPlayListItems(list, pos);
            PlayListItem item = list.get(pos);
            if (item != null) {
                // With isShowTopic 0, the title is plain text and download and more are hidden.
                // Program and topic items make the title clickable and show both buttons, with
                // different more icons. If no branch matches, the title and buttons keep their
                // previous state.
                if (item.isShowTopic == 0) {
                    mTvTitle.setClickable(false);
                    if (TextUtils.isEmpty(item.getPresenter())) {
                        mTvTitle.setText(item.getTitle());
                    } else {
                        // For example, presenter "A" and title "B" give "A：B".
                        mTvTitle.setText(item.getPresenter() + "：" + item.getTitle());
                    }
                    mAivBg.setBlurImageUrl(item.url, 50, 1080, 80, "jpg");
                    mDownloadView.setVisibility(INVISIBLE);
                    mIvMore.setVisibility(INVISIBLE);
                } else if (item.isProgram()) {
                    mTvTitle.setClickable(true);
                    mTvTitle.setText(item.getName());
                    mIvMore.setImageResource(R.mipmap.ic_player_full_share_2);
                    mAivBg.setBlurImageUrl(item.getImgPath(), 50, 1080, 80, "jpg");
                    mDownloadView.setVisibility(VISIBLE);
                    mIvMore.setVisibility(VISIBLE);
                } else if (item.isTopic()) {
                    mTvTitle.setClickable(true);
                    mTvTitle.setText(item.getTitle());
                    mIvMore.setImageResource(R.mipmap.ic_player_full_more);
                    mAivBg.setBlurImageUrl(item.url, 50, 1080, 80, "jpg");
                    mDownloadView.setVisibility(VISIBLE);
                    mIvMore.setVisibility(VISIBLE);
                }
                // Runs after the type branches, so paid albums always end with download hidden and
                // more shown with the share icon.
                if (item.isPaidAlbum()) {
                    mDownloadView.setVisibility(INVISIBLE);
                    mIvMore.setVisibility(VISIBLE);
                    mIvMore.setImageResource(R.mipmap.ic_player_full_share_2);
                }
                mAivBg.setOverlayImageResId(R.color.full_player_mask);
                // Stored only for a non-null item, so a null slot leaves the previous item as the
                // one the next call compares against.
                mPlayListItem = item;
            }
        }
    }

    /**
     * Animates only when clip mode is on. A duration under 10 ms applies the final state at once.
     */
    public void hideAudioClip(int duration) {
        if (isAudioClipVisible()) {
            startAnimator(duration, new OnAnimationListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    toggleAudioClipUI(false, value);
                }
            });
        }
    }

    /**
     * Shows the clip UI only when it is off. Inside the update, the guide or arrow fires on the
     * first frame past 0.3, because toggleAudioClipUI records clip mode in that same frame and
     * later frames fail the check.
     */
    public void showAudioClip(final boolean showGuide,
                              final AudioClipView.GuideClickListener listener, int duration) {
        if (!isAudioClipVisible()) {
            startAnimator(duration, new OnAnimationListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    if (value > 0.3f && !isAudioClipVisible()) {
                        if (showGuide) {
                            // Posted, so the drag guide is shown after this animation frame has
                            // finished updating the views.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mAudioClipView.showDragGuide(listener);
                                }
                            });
                        } else {
                            mAudioClipView.showArrowAnimation(true);
                        }
                    }
                    toggleAudioClipUI(true, value);
                }
            });
        }
    }

    /**
     * Passes the progress to the clip view on every frame; everything else runs only while the
     * recorded state differs from the requested one. Until the switch, showing collapses the sheet
     * and hiding hides the micro control. Past 0.3 the controls swap, the listener is told and the
     * state is recorded, so later frames only update the clip view.
     */
    private void toggleAudioClipUI(boolean isShowAudioClip, float value) {
        mAudioClipView.toggleClipUI(isShowAudioClip, value);
        if (isShowAudioClip != isAudioClipVisible()) {
            if (isShowAudioClip) {
                mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
            } else {
                mMicroControl.setVisibility(GONE);
            }

            // For example, with a 300 ms duration the swap happens on the first frame after
            // roughly 90 ms.
            if (value > 0.3f) {
                mIvTopCollapse.setVisibility(isShowAudioClip ? GONE : VISIBLE);
                mIvTopRight.setVisibility(isShowAudioClip ? VISIBLE : GONE);
                mIvTopRight.setImageResource(isShowAudioClip ?
                        R.mipmap.ic_player_clip_help : R.mipmap.ic_player_full_drive);
                mDownloadView.setVisibility(isShowAudioClip ? GONE : VISIBLE);
                mIvMore.setVisibility(isShowAudioClip ? GONE : VISIBLE);
                // 剪切时左右切换不可见
                mIvLast.setVisibility(isShowAudioClip ? GONE : VISIBLE);
                mIvNext.setVisibility(isShowAudioClip ? GONE : VISIBLE);
                mTvCancelClip.setVisibility(isShowAudioClip ? VISIBLE : GONE);
                mTvNextStep.setVisibility(isShowAudioClip ? VISIBLE : GONE);
                // The clip view is told directly, because showHideMusicDiscern also checks the
                // clip state, and mIsClipShow is not updated yet at this point.
                mAudioClipView.showHideMusicDiscern(!isShowAudioClip, null);

                if (mListener != null) {
                    mListener.onShowOrHideAudioClip(isShowAudioClip);
                }
                mIsClipShow = isShowAudioClip;
            }
        }
    }

    /**
     * The duration is in milliseconds. The listener receives elapsed play time divided by
     * duration, roughly 0 to 1, not the animated value. Under 10 ms nothing animates, and the
     * listener gets 1 once, which is enough to pass the 0.3 threshold.
     */
    private void startAnimator(final float duration, final OnAnimationListener listener) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }

        if (duration < 10) {
            if (listener != null) {
                listener.onAnimationUpdate(1);
            }
            return;
        }

        // Animates 0 to 0.5 and back to 0, so the peek height dips and returns. With a peek of
        // 345, the midpoint gives (int)(345 * 0.5) = 172, and the end restores 345.
        mValueAnimator = ValueAnimator.ofFloat(0, 0.5f, 0);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mBehavior.setPeekHeight((int) (mPeekHeight * (1 - value)));

                // For example, 150 ms into a 300 ms animation gives a progress of 0.5.
                float progress = animation.getCurrentPlayTime() / duration;
                if (listener != null) {
                    listener.onAnimationUpdate(progress);
                }
            }
        });

        mValueAnimator.setDuration((long) duration);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.start();
    }

    /**
     * When the radio manager's current item has a non-empty hot-music URL, shows the container and
     * makes the tab indicator transparent. Otherwise it hides the container and restores the
     * indicator colour.
     */
    public void uploadHotMusicLayout() {
        if (RadioManager.getInstance().getPlayListItem() != null &&
                !StringUtils.isEmptyData(RadioManager.getInstance().getPlayListItem().getHotMusicUrl())) {
            hotMusicLayoutContainer.setVisibility(VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        } else {
            hotMusicLayoutContainer.setVisibility(GONE);
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.standard_1));
        }
    }

    public void showHideMusicDiscern(boolean isVisible, String musicId) {
        if (mAudioClipView != null) {
            // In clip mode, music recognition is always hidden, whatever isVisible says.
            mAudioClipView.showHideMusicDiscern(isVisible && !isAudioClipVisible(), musicId);
        }
    }

    public void updateDownloadUI(int downloadStatus, int progress) {
        if (mDownloadView != null) {
            mDownloadView.updateDownloadUI(downloadStatus, progress);
        }
    }

    /**
     * Needs initUI to have run, since mBehavior is created there.
     */
    public boolean isCollapsed() {
        return mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_COLLAPSED;
    }

    public boolean isAudioClipVisible() {
        return mIsClipShow;
    }

    /**
     * Returns true when clip mode is on, meaning the cancel was consumed, and false with no action
     * otherwise. If drop points are selected, it asks first and calls onYes only on confirmation,
     * returning true before the user answers. With no points selected, onYes is called at once.
     */
    public boolean handleOnCancel(final OnSimpleSelectListener listener) {
        boolean result = false;
        if (isAudioClipVisible()) {
            // 如果已有坐标点，需要弹出提示框
            if (mAudioClipView.isDropTimeSelected()) {
                mAudioClipView.showDialog("", "现在退出会放弃之前的所有操作，仍然要退出吗？",
                        "确定", "取消", false, new OnSelectListener() {
                            @Override
                            public void onYes() {
                                StatisticManager.getInstance().statClick(mStat.getMaps(
                                        "2.1.1 |1.2弹窗确定 | click  | knife | pop | block | knifeclose | close    |phid,pid"));
                                if (listener != null) {
                                    listener.onYes();
                                }
                            }

                            @Override
                            public void onNo() {
                                StatisticManager.getInstance().statClick(mStat.getMaps(
                                        "2.1.1 |1.1弹窗取消 | click  | knife | pop |block | knifestay | close    |phid,pid"));
                            }
                        });
            } else {
                if (listener != null) {
                    listener.onYes();
                }
            }
            result = true;
        }
        return result;
    }

    @OnClick({R.id.tv_title, R.id.fl_play, R.id.hot_music_layout,
            R.id.iv_more, R.id.download_view,
            R.id.iv_top_collapse, R.id.iv_top_right,
            R.id.iv_last, R.id.iv_next,
            R.id.tv_cancel_clip, R.id.tv_next_step})
    public void onClick(View v) {
        // With no listener set, every click is ignored, including the play-checkbox toggle.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.tv_title:
                    mListener.onClickTitle();
                    break;
                case R.id.fl_play:
                    mCbPlay.setChecked(!mCbPlay.isChecked());
                    mListener.onClickPlay();
                    break;
                case R.id.iv_more:
                    // Routed by item type: program or paid album passes false, topic passes true,
                    // and any other item or no item does nothing.
                    if (mPlayListItem != null) {
                        if (mPlayListItem.isProgram() || mPlayListItem.isPaidAlbum()) {
                            mListener.onClickMore(v, false);
                        } else if (mPlayListItem.isTopic()) {
                            mListener.onClickMore(v, true);
                        }
                    }
                    break;
                case R.id.download_view:
                    mListener.onClickDownload();
                    break;
                case R.id.iv_top_collapse:
                    mListener.onClickCollapse();
                    break;
                case R.id.iv_top_right:
                    // The same button means clip help in clip mode and drive otherwise, matching
                    // the icon that toggleAudioClipUI sets.
                    if (isAudioClipVisible()) {
                        mListener.onClickClipHelp(v);
                    } else {
                        mListener.onClickDrive();
                    }
                    break;
                case R.id.iv_last:
                    mListener.onClickLast();
                    break;
                case R.id.iv_next:
                    mListener.onClickNext();
                    break;
                case R.id.tv_cancel_clip:
                    mListener.onClickCancel();
                    StatisticManager.getInstance().statClick(mStat.getMaps(
                            "        2.1.1 |1.取消 | click  | knife | foot |bar |back|close    |phid,pid"));
                    break;
                case R.id.tv_next_step:
                    // An empty tip means the selected range passed the check, so it goes to the
                    // host. Otherwise the tip is added to the statistic and shown as a toast, and
                    // the host is not called.
                    String tips = mAudioClipView.checkClipTime();
                    if (TextUtils.isEmpty(tips)) {
                        StatisticManager.getInstance().statClick(mStat.getMaps(
                                "2.1.1 |3.下一步 | click  | knife | foot | bar |next | editknife     |phid,pid"));
                        mListener.onClickClipNextStep(mAudioClipView.getStartTime(), mAudioClipView.getEndTime());
                    } else {
                        HashMap<String, Object> param2 = mStat.getParam2(
                                "2.1.1 |3.下一步 | click  | knife | foot | bar |next | ept     |phid,pid");
                        param2.put("tips", tips);
                        StatisticManager.getInstance().statClick(mStat.getParam1(
                                "2.1.1 |3.下一步 | click  | knife | foot | bar |next | ept     |phid,pid"), param2);
                        ToastUtil.showToast(getContext(), tips);
                    }

                    break;
                case R.id.hot_music_layout:
                    mListener.onClickHotMusic();
                    break;
                default:
                    break;
            }
        }
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        if (mAudioClipView != null) {
            mAudioClipView.setAudioInfo(audioInfo);
        }
    }

    /**
     * Pushes the play and buffering flags to the clip view, syncs the checkbox and then updates
     * the progress from the status time. playStatus must not be null.
     */
    public void setPlayStatus(PlayStatus playStatus, long totalTime) {
        boolean isPlay = playStatus.isPlay();
        if (mAudioClipView != null) {
            mAudioClipView.setPlayStatus(isPlay, playStatus.isBuffering(), false);
        }
        if (mCbPlay != null) {
            mCbPlay.setChecked(isPlay);
        }
        setPlayProgress(playStatus.getTime(), totalTime);
    }

    public void setPlayProgress(long curTime, long totalTime) {
        // Progress updates are dropped while the clip view is not VISIBLE.
        if (mAudioClipView != null && mAudioClipView.getVisibility() == VISIBLE) {
            mAudioClipView.setPlayProgress(curTime, totalTime);
        }
    }

    public void showRotationGuide(AudioClipView.GuideClickListener listener) {
        if (mAudioClipView != null) {
            mAudioClipView.showRotationGuide(listener);
        }
    }

    public void showClipGuide(AudioClipView.GuideClickListener listener) {
        if (mAudioClipView != null) {
            mAudioClipView.showClipGuide(listener);
        }
    }

    /**
     * Receives the animation progress (elapsed time over duration), not the animated peek-height
     * factor.
     */
    public interface OnAnimationListener {
        void onAnimationUpdate(float value);
    }

    /**
     * Host callbacks through which this view reports its clicks and clip-view events.
     */
    public interface ViewListener {
        void onItemCollect(long id, boolean isNeedCollect);
        void onItemDelete();
        void onClickTitle();
        void onClickPlay();
        void onClickMore(View view, boolean showMore);
        void onClickDownload();
        void onShowOrHideAudioClip(boolean isShow);
        void onClickCollapse();
        void onClickDrive();
        void onClickClipHelp(View view);
        void onClickLast();
        void onClickNext();
        void onClickHotMusic();
        void onClickCut();
        void onClickCancel();
        void onClickClipNextStep(long startTime, long endTime);

        void onToggleRotate(boolean isStartOrEnd, long offsetTime);

        void onToggleDrag(boolean isStartOrEnd);

        void onClickDrop(long startTime, long endTime);
        void onClickPlay(int pos);
        void onMicroTimeChanged(long changedTime);
        void onClickPortrait(int[] location);
        void onSeek(long seekTime);
        void onPayAlbum();
    }
}
