/*
 * A full-screen player panel: a blurred cover background, a title bar, a middle area delegated to
 * FullPlayerMiddleView, a tabbed ViewPager inside a draggable bottom sheet, and a control bar with
 * play, previous, next, speed and share. The constructors inflate the layout and bind the fields;
 * initUI must then be called with the pager adapter to wire the tabs, the bottom sheet and the
 * middle view's callbacks. Taps and middle-view events become calls on one ViewListener set by the
 * host, and the host pushes state back through updatePlayItem, setPlayStatus, setPlayProgress and
 * updateSpeedButton. unbind releases the bound views.
 */
package org.velbevik.player.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.media.player.MediaManager;
import com.belnoro.android.media.player.core.MediaInfo;
import com.belnoro.android.media.player.core.MediaStatus;
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils;
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.player.model.bean.AudioInfo;
import org.velbevik.player.stat.FullPlayerStat;

public class FullPlayView extends RelativeLayout {

    /**
     * Callbacks the host implements; each forward in this class checks for a null listener first,
     * so events before setViewListener are dropped.
     */
    public interface ViewListener {
        public void onClickCollapse();

        public void onClickTitle();

        public void onClickShare();

        public void onItemCollect(long itemId, boolean collect);

        public void onItemDelete();

        public void onClickHotMusic();

        public void onClickLast();

        public void onClickPlay();

        public void onClickNext();

        public void onClickSpeedPlay();

        public void onClickPlay(int progress);

        public void onClickPortrait(int[] dots);

        public void onClickCut();

        public void onClickJump();

        public void onJumpClear();

        public void onJumpAudioText();

        public void onClickCloseAdv();

        public void onPayAlbum();

        public void onClickAdv(HashMap<String, String> map, AdvContent content);

        public void onSeek(double progress);
    }

    /**
     * Assigned by FullPlayView$$ViewBinder, which is why they are package-private, and set to null
     * again by unbind.
     */
    AImageView mAivBg;

    ImageView mIvTopCollapse;

    TextView mTvTitle;
    ImageView mIvSuspendBg;
    TabLayout mTabLayout;
    LinearLayout mLlBottomSheet;
    ViewPager mViewPager;
    FullPlayerMiddleView mFullPlayerMiddleView;
    LinearLayout mRlBar;

    CheckBox mCbPlay;
    RelativeLayout mRlSpeedPlay;

    TextView mTvSpeedPlay;

    ImageView mIvLast;
    ImageView mIvNext;
    ImageView mIvShare;

    LinearLayout hotMusicLayoutContainer;
    LinearLayout hotMusicLayout;

    private ViewListener mListener;
    /**
     * Collapsed height of the bottom sheet, computed in initUI from the screen width.
     */
    private int mPeekHeight;
    /**
     * Item last shown by updatePlayItem; compared by reference there to skip repeat updates, and
     * read for share visibility, share clicks and the hot-music drag lock.
     */
    private PlayListItem mPlayListItem;
    private ViewPagerBottomSheetBehavior mBehavior;
    private ValueAnimator mValueAnimator;

    /**
     * Created in init and used in initUI to build the data sent when a tab is selected.
     */
    private IStat mStat;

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
     * Inflates the layout into this view and binds it at once, so every bound field exists when
     * any of the three constructors returns.
     */
    private void init(){
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_player_full, this));
        mStat = new FullPlayerStat();
    }

    public void unbind() {
        // The middle view is unbound first, while mFullPlayerMiddleView is still set, because
        // ButterKnife.unbind nulls that field.
        mFullPlayerMiddleView.unbind();
        ButterKnife.unbind(this);

        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public void toggleVisible(boolean isVisible) {
        mFullPlayerMiddleView.toggleVisible(isVisible);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public void setAdContent(AdvContent content) {
        mFullPlayerMiddleView.setAdContent(content);
    }

    /**
     * Meant to run once per view: addOnPageChangeListener adds, so each call registers one more
     * page listener. mListener is read only when events fire, so setViewListener may come before
     * or after this.
     */
    public void initUI(FragmentPagerAdapter pagerAdapter){
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reports a tab switch with one of two fixed keys: one when page 0 is selected,
                // the other for any other page.
                StatisticManager.getInstance().statSwitch(mStat.getMaps(i == 0 ? "        2.1.1 |1.详情 | click, swc| fullplay | second |bar  |detail |ept | table" : "2.1.1 |2.列表 | click, swc| fullplay | second | bar | table |ept | detail"));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A limit of 1 keeps the page on each side of the current one alive, so switching between
        // neighbouring tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.standard_1));
        mTabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x_3_00));
        // Peek height is a fixed share of screen width: on a 1080-pixel-wide screen, 1080 / 3.125
        // = 345.6, truncated to 345.
        mPeekHeight = (int) (ScreenSize.width / 3.125);
        // The behavior comes from BottomSheetUtils.setupViewPager for this pager and is kept in
        // mBehavior so the callback below can reset its state.
        mBehavior = BottomSheetUtils.setupViewPager(mViewPager);
        mBehavior.setPeekHeight(mPeekHeight);
        mBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // While the current item has a hot-music URL the sheet cannot be dragged open: a
                // drag start is answered by forcing it back to collapsed. With no item or an empty
                // URL, drags work normally.
                boolean isHotMusic = mPlayListItem != null && !TextUtils.isEmpty(mPlayListItem.getHotMusicUrl());
                if (isHotMusic && newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (mFullPlayerMiddleView != null) {
                    // Fades the middle view as the sheet opens: offset 0 (collapsed) gives alpha
                    // 1, 0.25 gives 0.75, and 1 (expanded) makes it fully transparent.
                    mFullPlayerMiddleView.setAlpha(1.0f - slideOffset);
                }
            }
        });
        // Sizes mIvSuspendBg to the full screen width and to mPeekHeight, the same height the
        // collapsed sheet shows.
        ViewGroup.LayoutParams layoutParams = mIvSuspendBg.getLayoutParams();
        layoutParams.width = ScreenSize.width;
        layoutParams.height = mPeekHeight;
        mIvSuspendBg.setLayoutParams(layoutParams);
        mFullPlayerMiddleView.setViewListener(new FullPlayerMiddleView.ViewListener() {
            @Override
            public void onToggleRotate(boolean isAuto, double progress) {
                // Only a rotation the user caused leads to a seek; automatic rotation during
                // playback is ignored.
                if (null != mListener && !isAuto) {
                    mListener.onSeek(progress);
                }
            }

            @Override
            public void onClickClip() {
                if (mListener != null) {
                    mListener.onClickCut();
                }
            }

            @Override
            public void onClipSeek(double progress) {
                if (null != mListener) {
                    mListener.onSeek(progress);
                }
            }

            @Override
            public void onClickPortrait() {
                // Flips the play box at once for feedback, then asks the host to toggle playback;
                // setPlayStatus later sets the box from the real status.
                mCbPlay.setChecked(!mCbPlay.isChecked());
                if (null != mListener) {
                    mListener.onClickPlay();
                }
            }

            @Override
            public void onClickDot(int[] index) {
                if (null != mListener) {
                    mListener.onClickPortrait(index);
                }
            }

            @Override
            public void onClickPlay(int progress) {
                if (null != mListener) {
                    mListener.onClickPlay(progress);
                }
            }

            @Override
            public void onPayAlbum() {
                if(mListener != null){
                    mListener.onPayAlbum();
                }
            }

            @Override
            public void onClickJump() {
                if (mListener != null) {
                    mListener.onClickJump();
                }
            }
            @Override
            public void onJumpTimeClear(){
                if (mListener != null) {
                    mListener.onJumpClear();
                }
            }
            @Override
            public void onJumpAudioText(){
                if(mListener != null){
                    mListener.onJumpAudioText();
                }
            }

            @Override
            public void onClickAdv(HashMap<String, String> jumpData, AdvContent advContent) {
                if (null != mListener) {
                    mListener.onClickAdv(jumpData, advContent);
                }
            }

            @Override
            public void onClickCloseAdv() {
                if (null != mListener) {
                    mListener.onClickCloseAdv();
                }
            }
        });
        // Brings the hot-music container and the speed label in line with the current item and the
        // player's speed at setup time.
        uploadHotMusicLayout();
        updateSpeedButton(MediaManager.sharedInstance().getSpeed());
    }

    public void updatePlayList(){
        mFullPlayerMiddleView.updatePlayList();
    }

    public void updatePlayItem(ArrayList<MediaInfo> mediaInfos, int playIndex){
        // Runs only when playIndex passes ListUtil.exist for the list and the item there is not
        // the same object as mPlayListItem, so repeating the call with an unchanged item does
        // nothing.
        if (ListUtil.exist(mediaInfos, playIndex) && mediaInfos.get(playIndex) != mPlayListItem) {
            uploadHotMusicLayout();
            mFullPlayerMiddleView.setPlayListItems(mediaInfos, playIndex);
            // The element is cast to PlayListItem, so the list must hold PlayListItem instances or
            // this throws ClassCastException.
            PlayListItem item = (PlayListItem) mediaInfos.get(playIndex);
            mTvTitle.setText(item.getShowName());
            mAivBg.setBlurImageUrl(item.getShowImage(), 50, 600, 80, "webp");
            mAivBg.setOverlayImageResId(R.color.full_player_mask);

            // Stored before updateShareButton, which reads it.
            mPlayListItem = item;
            updateShareButton();
        }
    }

    private void updateShareButton() {
        // Share shows when no item is set yet or the item's isShowTopic is nonzero; INVISIBLE
        // rather than GONE keeps its space in the bar.
        mIvShare.setVisibility(mPlayListItem == null || mPlayListItem.isShowTopic != 0 ? VISIBLE : INVISIBLE);
    }

    public void updateSpeedButton(float speed) {
        // Exactly 1.0 shows a fixed label; any other speed shows one decimal and an X, so 1.5
        // becomes "1.5X". Locale.CHINA keeps the decimal separator a dot.
        if (speed == 1.0f) {
            mTvSpeedPlay.setText("倍速");
        } else {
            mTvSpeedPlay.setText(String.format(Locale.CHINA, "%.1fX", speed));
        }
    }

    public void uploadHotMusicLayout() {
        // Reads the current item from BaseAgent, not mPlayListItem, so it reflects whatever that
        // agent holds when called. With a hot-music URL the container is shown and the tab
        // indicator turned transparent; otherwise the container is gone and the indicator gets its
        // standard color.
        boolean hasHotMusic = !TextUtils.isEmpty(BaseAgent.currentItem().getHotMusicUrl());
        hotMusicLayoutContainer.setVisibility(hasHotMusic ? VISIBLE : GONE);
        mTabLayout.setSelectedTabIndicatorColor(hasHotMusic ? Color.TRANSPARENT : getResources().getColor(R.color.standard_1));
    }


    public void showHideMusicDiscern(boolean isRequesting, String text) {
        if(mFullPlayerMiddleView != null) {
            mFullPlayerMiddleView.showHideMusicDiscern(isRequesting, text);
        }
    }

    /**
     * Target of every click the binder wires. Without a listener all taps are ignored, including
     * the play toggle; share is forwarded only once an item has been shown.
     */
    public void onClick(View v){
        if(mListener == null){
            return;
        }

        switch (v.getId()) {
            case R.id.hot_music_layout:
                mListener.onClickHotMusic();
                break;
            case R.id.iv_top_collapse:
                mListener.onClickCollapse();
                break;
            case R.id.tv_title:
                mListener.onClickTitle();
                break;
            case R.id.iv_last:
                mListener.onClickLast();
                break;
            case R.id.fl_play:
                // The box flips before the host is told, as in onClickPortrait.
                mCbPlay.setChecked(!mCbPlay.isChecked());
                mListener.onClickPlay();
                break;
            case R.id.iv_next:
                mListener.onClickNext();
                break;
            case R.id.iv_share:
                if (mPlayListItem != null) {
                    mListener.onClickShare();
                }
                break;
            case R.id.rl_speed_play:
                mListener.onClickSpeedPlay();
                break;
            default:
                break;
        }
    }

    public void setAudioInfo(AudioInfo mAudioInfo) {
        ///直接在中间界面设置音频信息
        if(mFullPlayerMiddleView != null){
            mFullPlayerMiddleView.setAudioInfo(mAudioInfo);
        }
    }

    public void setPlayStatus(MediaStatus status) {
        // The checkbox follows isPlay(); the middle view also gets whether the state equals one of
        // three fixed codes, with the last argument false.
        boolean isPlaying = status.isPlay();
        if (mFullPlayerMiddleView != null) {
            mFullPlayerMiddleView.setPlayStatus(isPlaying, status.state == 4097 || status.state == 4100 || status.state == 4098, false);
        }
        if (mCbPlay != null) {
            mCbPlay.setChecked(isPlaying);
        }
    }

    public void setPlayProgress(double current, double duration) {
        // Progress goes on only while the middle view is VISIBLE; updates while it is hidden or
        // gone are dropped, not queued.
        if (mFullPlayerMiddleView != null && mFullPlayerMiddleView.getVisibility() == VISIBLE) {
            mFullPlayerMiddleView.setPlayProgress(current, duration);
        }
    }

    public void showRotationGuide(FullPlayerMiddleView.GuideClickListener listener) {
        if (mFullPlayerMiddleView != null) {
            mFullPlayerMiddleView.showRotationGuide(listener);
        }
    }

    public void showClipGuide(FullPlayerMiddleView.GuideClickListener listener){
        if(mFullPlayerMiddleView != null){
            mFullPlayerMiddleView.showClipGuide(listener);
        }
    }

    public void setAudioTextVisible(boolean visible){
        if(mFullPlayerMiddleView != null){
            mFullPlayerMiddleView.setAudioTextVisible(visible);
        }
    }

    public PlayListItem getmPlayListItem() {
        return mPlayListItem;
    }
}
