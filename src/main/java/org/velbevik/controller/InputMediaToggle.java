/*
 * Singleton that decides whether the mini-player view is shown and tells listeners when that
 * changes. The view is visible only while the media flag is on, no input bar is shown and
 * RadioManager has a playlist item. Each setter and each stream change re-runs that check. Three
 * listener sets are told about a change: toggle listeners, input listeners and pages. Danmu
 * changes are passed straight to the toggle listeners and pages without any check.
 */
package org.velbevik.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EventListenerManager;

public class InputMediaToggle implements RadioManager.OnRadioChangedListener {
    private static InputMediaToggle mInstance;
    /**
     * Weak, so the view can be collected; while it is unset or gone, visibility is never
     * recomputed.
     */
    private WeakReference<View> mViewRef;
    private boolean mMediaEnabled = true;
    private boolean mInputShow;
    /**
     * The last visibility sent out. It starts false, so the first check that finds the view
     * visible sends an event.
     */
    private Boolean mIsVisible = false;

    /**
     * Toggle listeners get onPlayerToggle and onDanmuToggle; the event name strings passed to
     * dispatchEvent match the listener method names.
     */
    private EventListenerManager<OnToggleListener> mListenerManager = new EventListenerManager<>();
    private EventListenerManager<OnInputMediaToggleListener> mInputListenerManager = new EventListenerManager<>();
    private EventListenerManager<org.velbevik.base.BaseFragment> mPageListenerManager = new EventListenerManager<>();

    /** Told each time the mini player shows or hides. */
    public interface OnInputMediaToggleListener {
        void onInputMediaToggle(Boolean isVisible);
    }

    public interface OnToggleListener{
        void onPlayerToggle(Boolean isVisible);
        void onDanmuToggle(Boolean isVisible);
    }

    private InputMediaToggle(){
        // The singleton subscribes to radio changes as it is built, so the first getInstance call
        // starts listening.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    public static InputMediaToggle getInstance(){
        if(mInstance == null){
            mInstance = new InputMediaToggle();
        }
        return mInstance;
    }

    public void setMediaView(View view){
        mViewRef = new WeakReference<>(view);
        resetMediaVisible();
    }

    /**
     * The fragment argument is not read; only the flag changes.
     */
    public void setMediaEnabled(Fragment fragment,boolean enabled){
        mMediaEnabled = enabled;
        resetMediaVisible();
    }

    private void resetMediaVisible() {
        if(mViewRef != null && mViewRef.get() != null){
            // Example: enabled, no input bar and one playlist item give true; an empty playlist
            // gives false whatever the flags.
            Boolean isVisible = mMediaEnabled && !mInputShow && RadioManager.getInstance().hasPlayListItem();
            mViewRef.get().setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // Events go out only when visibility flips, so repeated checks with the same result
            // stay silent.
            if(isVisible != mIsVisible) {
                mIsVisible = isVisible;
                mListenerManager.dispatchEvent("onPlayerToggle", mIsVisible);
                mInputListenerManager.dispatchEvent("onInputMediaToggle", mIsVisible);
                mPageListenerManager.dispatchEvent("onPlayerToggle", mIsVisible);
            }
        }
    }

    /**
     * An input bar shown over the page hides the mini player until it goes.
     */
    public void setInputShow(boolean isShow) {
        mInputShow = isShow;
        resetMediaVisible();
    }

    public boolean isInputShow(){
        return mInputShow;
    }

    public void notifyDanmuVisibleChanged(boolean isVisible){
        mListenerManager.dispatchEvent("onDanmuToggle", isVisible);
        mPageListenerManager.dispatchEvent("onDanmuToggle", isVisible);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {

    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int pos) {
        // The flag is passed back unchanged; the point is to re-run the check, because a new
        // stream can change hasPlayListItem.
        setMediaEnabled(null,mMediaEnabled);
    }

    public void addOnInputMediaToggleListener(OnToggleListener listener){
        // Null listeners are ignored.
        if(mListenerManager != null && listener != null){
            mListenerManager.addEventListener(listener);
        }
    }
    public void removeOnInputMediaToggleListener(OnToggleListener listener){
        if(mListenerManager != null && listener != null){
            mListenerManager.removeEventListener(listener);
        }
    }

    /**
     * The older pages hear the mini player (onPlayerToggle) and its danmu bar (onDanmuToggle); a
     * page that is also an OnInputMediaToggleListener hears onInputMediaToggle too.
     */
    public void addOnInputMediaToggleListener(org.velbevik.base.BaseFragment page) {
        if (page != null) {
            mPageListenerManager.addEventListener(page);
            if (page instanceof OnInputMediaToggleListener) {
                mInputListenerManager.addEventListener((OnInputMediaToggleListener) page);
            }
        }
    }

    public void removeOnInputMediaToggleListener(org.velbevik.base.BaseFragment page) {
        if (page != null) {
            mPageListenerManager.removeEventListener(page);
            if (page instanceof OnInputMediaToggleListener) {
                mInputListenerManager.removeEventListener((OnInputMediaToggleListener) page);
            }
        }
    }

    /** Whether the current page lets the mini player show. */
    public boolean getMediaEnabled() {
        return mMediaEnabled;
    }

    public interface MediaResponse{
        boolean isMediaEnabled();
    }
}
