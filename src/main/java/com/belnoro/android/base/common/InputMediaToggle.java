/*
 * A process-wide singleton that shows or hides the bottom media play bar and the floating activity
 * entry view, and listens to MediaManager status changes. Views are registered through the setters
 * and held weakly. Visibility is recomputed when the media view is set, when the enabled flag
 * changes, and when the media context reports certain states. Each show or hide also updates
 * ScreenSize.playerHeight and notifies the player view if it implements PlayBarShowListener.
 * mIsVisible records the last state applied while the media view was alive.
 */
package com.belnoro.android.base.common;

import android.view.View;

import com.belnoro.android.base.R;
import com.belnoro.android.base.mediaplugin.RecentPlayPlugin;
import com.belnoro.android.base.view.ActivityEnterView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.lang.ref.WeakReference;

/**
 * 底部互动和播放区域控件
 */
public enum InputMediaToggle implements IMediaListener {
    INSTANCE;

    public interface MediaResponse {
        boolean isFloatAdvEnable();
        boolean isMediaEnabled();
        boolean isMediaFiltered();
    }

    /**
     * Weak references keep this long-lived singleton from holding the views of a finished screen
     * in memory.
     */
    private WeakReference<View> mViewRef;
    private WeakReference<ActivityEnterView> mFloatAdvViewRef;
    private WeakReference<View> mPlayerViewRef;
    private boolean mMediaEnabled = true;
    private boolean mFloatAdvEnabled = true;
    private boolean mIsRetract = false;
    private Boolean mIsVisible = false;

    /**
     * Runs once, when the enum is first accessed, so the listener is registered a single time.
     */
    InputMediaToggle() {
        MediaManager.sharedInstance().addListener(this);
    }

    public static InputMediaToggle getInstance() {
        return INSTANCE;
    }

    public void setMediaView(View v) {
        mViewRef = new WeakReference<>(v);
        // Setting the view applies the current state right away.
        resetMediaVisible();
    }

    public void setFloatAdvView(ActivityEnterView v) {
        mFloatAdvViewRef = new WeakReference<>(v);
    }

    public void setPlayerView(View v) {
        mPlayerViewRef = new WeakReference<>(v);
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /** 媒体播放器是否可显示 */
    public boolean getMediaEnabled() {
        return mMediaEnabled;
    }

    public void setMediaEnabled(boolean enabled) {
        mMediaEnabled = enabled;
        resetMediaVisible();
    }

    public void setFloatAdvEnabled(boolean enabled) {
        mFloatAdvEnabled = enabled;
        // The flag reaches the view only if one is registered and still alive.
        if (mFloatAdvViewRef != null && mFloatAdvViewRef.get() != null) {
            mFloatAdvViewRef.get().setPageVisible(mFloatAdvEnabled);
        }
    }

    private void resetMediaVisible() {
        boolean isEnabled;
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        MediaAgent recentAgent = RecentPlayPlugin.sharedInstance().getLastRecentAgent();
        // The bar is enabled when the flag is on and either the current context has a non-empty
        // play list or RecentPlayPlugin has a recent agent.
        boolean isListExist = (context != null && ListUtil.exist(context.mediaAgent.getPlayList()));
        isEnabled = mMediaEnabled && (isListExist || recentAgent != null);
        // When the bar is enabled but there is no recent agent and no active context, the method
        // returns without changing visibility. For example, flag on, list non-empty, recent agent
        // null and context inactive all lead here, and the bar stays as it was.
        if (isEnabled && recentAgent == null && (MediaManager.sharedInstance().getMediaContext() == null ||
                !MediaManager.sharedInstance().getMediaContext().isActive)){
            return;
        }
        resetMediaVisible(isEnabled);
    }

    /**
     * Only stored; it changes playerHeight at the next call to resetMediaVisible(true).
     */
    public void resetScreenHeight(boolean height){
        this.mIsRetract = height;
    }

    public void resetMediaVisible(boolean enabled) {
        if (mViewRef != null && mViewRef.get() != null) {
            if (enabled) {
                // A retracted bar reserves no height; otherwise the height is the x_55_00
                // dimension in pixels.
                ScreenSize.playerHeight = mIsRetract ? 0 : mViewRef.get().getResources().getDimensionPixelOffset(R.dimen.x_55_00);
                mViewRef.get().setVisibility(View.VISIBLE);
                if (mPlayerViewRef != null && mPlayerViewRef.get() instanceof PlayBarShowListener) {
                    ((PlayBarShowListener)mPlayerViewRef.get()).onPlayerBarShow();
                }
            } else {
                ScreenSize.playerHeight = 0;
                mViewRef.get().setVisibility(View.GONE);
                if (mPlayerViewRef != null && mPlayerViewRef.get() instanceof PlayBarShowListener) {
                    ((PlayBarShowListener)mPlayerViewRef.get()).onPlayerBarHide();
                }
            }
            // Updated only while the media view is alive, so with no view registered isVisible
            // keeps its old value.
            if (enabled != mIsVisible) {
                mIsVisible = enabled;
            }
        }
    }

    private void didPlayListChanged(MediaContext context) {
        // Shows or hides purely from mMediaEnabled, without the play-list and recent-agent checks
        // of resetMediaVisible().
        if (context.getCurrentMediaInfo() != null && context.getCurrentMediaInfo().isValid()){
            resetMediaVisible(mMediaEnabled);
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        if (context == null) {
            return;
        }

        // Only these two states trigger a recheck; other status changes leave visibility alone.
        if (context.mediaStatus.state == 4102 || context.mediaStatus.state == 4096) {
            didPlayListChanged(context);
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    @Override
    public long getProgressInterval() {
        return 0;
    }

}
