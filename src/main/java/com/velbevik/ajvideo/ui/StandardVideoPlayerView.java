/*
 * A standard player control view that keeps its widgets in step with a shared video player's
 * numeric state and adds a mobile-data warning dialog and a volume overlay. updateStateAndUi
 * re-attaches the view to the player and maps the player's state onto setStateAndUi. Each
 * changeUiTo method sets the visibility of the same six widgets and usually ends in
 * updateStartImage, which picks icons and overlays from getCurrentVideoState. onNetChanged can
 * pause playback and open the warning dialog, whose confirm button restarts playback through
 * changeBitRate. Both dialogs are held in fields and rebuilt after their dismiss methods null
 * them.
 */
package com.velbevik.ajvideo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.ajvideo.AjVideoManager;
import com.velbevik.ajvideo.AjVideoPlayer;
import com.velbevik.ajvideo.R;
import com.velbevik.ajvideo.ui.base.VideoControlView;
import com.belnoro.android.base.video.ui.VerticalSeekBar;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.base.video.utils.NetworkUtils;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;

import java.util.Locale;

public class StandardVideoPlayerView extends VideoControlView {

    /**
     * Current mobile-data warning dialog, or null once dismissNetWarnDialog has run;
     * showWifiDialog builds a new one only when this is null or not showing.
     */
    protected NiftyDialogBuilder mDialogBuilder;
    /**
     * Label for the warning dialog's cancel button, passed through StringUtils.getStringData
     * before use.
     */
    protected String cancelText;
    /**
     * Volume overlay, built lazily by showVolumeDialog and set back to null by
     * dismissVolumeDialog, so the next gesture builds it again.
     */
    protected Dialog mVolumeDialog;
    protected VerticalSeekBar mDialogVolumeProgressBar;
    protected TextView mTvVolume;
    /**
     * Icon resource ids used by updateStartImage; each is applied only when greater than zero, so
     * the default 0 leaves the image the layout already shows.
     */
    protected int mPlayResId;
    protected int mPauseResId;
    protected int mFullPlayResId;
    protected int mErrorResId;
    /**
     * Optional drawables for the two progress bars; init applies each only when it is non-null.
     */
    protected Drawable mBottomProgressDrawable;
    protected Drawable mBottomShowProgressDrawable;
    protected Drawable mBottomShowProgressThumbDrawable;

    public StandardVideoPlayerView(Context context) {
        super(context);
    }

    public StandardVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the base setup first so mBottomProgressBar and mProgressBar exist before the custom
     * drawables are applied to them.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        if (mBottomProgressDrawable != null) {
            mBottomProgressBar.setProgressDrawable(mBottomProgressDrawable);
        }
        if (mBottomShowProgressDrawable != null) {
            mProgressBar.setProgressDrawable(mBottomShowProgressDrawable);
        }
        if (mBottomShowProgressThumbDrawable != null) {
            mProgressBar.setThumb(mBottomShowProgressThumbDrawable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }


    /**
     * Re-attaches this view to the shared player: adds the texture view, registers this view as
     * the player's listener, then brings the UI in line with the player's state.
     */
    public void updateStateAndUi() {
        addTextureView();

        AjVideoPlayer ajVideoPlayer = getVideoPlayer();

        ajVideoPlayer.setListener(this);
        int key = getCurrentVideoState();
        // State 0 is applied every time; any other state is applied only when it differs from
        // mCurrentVideoState, so calling this again does not restart playback or reset the UI.
        if (key == 0) {
            setStateAndUi(0);
        } else {
            if (mCurrentVideoState != key) {
                switch (key) {
                    case 0:
                        setStateAndUi(0);
                        break;
                    case 1:
                        startPlayLogic();
                        break;
                    // States 2 and 3 both show as state 2, and the network state is set up and
                    // listened to again because playback is under way.
                    case 2:
                    case 3:
                        setStateAndUi(2);
                        createNetWorkState();
                        listenerNetWorkState();
                        //如果视频开始播放了，就设置为true
                        mHadPlay = true;
                        break;
                    case 5:
                        setStateAndUi(5);
                        mHadPlay = true;
                        break;
                    // States 7 and 8 both show as state 7.
                    case 7:
                    case 8:
                        setStateAndUi(7);
                        break;
                    default:
                        setStateAndUi(0);
                        break;
                }
            }

        }
    }

    /**
     * Switches to stream position pos. If pos is already current and the state is 5, playback
     * simply resumes. Otherwise it stores pos and restarts from the current position. For example,
     * the warning dialog's confirm calls changeBitRate(2) after onNetChanged has paused playback;
     * with mVideoPos already 2 the video resumes, otherwise it reloads.
     */
    private void changeBitRate(final int pos) {
        if (mVideoPos == pos && getCurrentVideoState() == 5) {
            resume();
        } else {
            mVideoPos = pos;
            // The restart is posted 10 ms later instead of run inline, so it runs after the
            // current handler, such as the dialog click, has returned.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelProgressTimer();
                    hideAllWidget();
                    // Records the playing position in mSeekOnStart so that startPlayLogic
                    // continues from that point instead of from the start.
                    mSeekOnStart = getCurrentPositionWhenPlaying();
                    startPlayLogic();
                }
            }, 10);
        }
    }

    /**
     * Network type strings compared against the currentType that onNetChanged receives.
     */
    private final String NONE = "NONE";
    private final String MOBILE = "MOBILE";

    /**
     * Acts only while playing or about to play, and only when the WiFi tip is enabled. With no
     * network it shows a toast. When the type is MOBILE it pauses and shows the warning dialog.
     * Any other type changes nothing.
     */
    @Override
    protected void onNetChanged(String currentType) {
        if (isPlayingOrWillPlaying() && isShowWifiTip()) {//正在播放情况下
            if (!NetworkUtils.isAvailable(mContext)) {
                Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            } else if (!TextUtils.equals(currentType, NONE) && TextUtils.equals(currentType, MOBILE)) {
                pause();
                showWifiDialog();
            }
        }
    }


    /**
     * Shows the mobile-data warning, with a toast instead when there is no network at all. The
     * guard on mDialogBuilder keeps repeated network events from stacking several dialogs.
     */
    @Override
    protected void showWifiDialog() {
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
        } else {
            if (mDialogBuilder == null || !mDialogBuilder.isShowing()) {
                // Default text when the total duration is unknown or zero, which also avoids
                // dividing by zero below.
                String remain = "0.0 M流量";
                if (mTotalDuration > 0) {
                    // Estimated data still to stream: the low-bit-rate total size is scaled by the
                    // fraction left to play and divided by 1024*1024. For example, a size of
                    // 104857600 with position 30000 of duration 120000 gives 104857600 * 0.75 /
                    // 1048576 = 75.0.
                    double remainSize = getLowBitRateTotalSize() * (1 - ((double) getCurrentPositionWhenPlaying() / mTotalDuration)) / (1024 * 1024);
                    // Locale.CHINA pins the decimal separator to a dot whatever the device locale
                    // is, so the text reads "75.0 M流量".
                    remain = String.format(Locale.CHINA, "%.1f", remainSize) + " M流量";
                }

                mDialogBuilder = new NiftyDialogBuilder(getContext());
                mDialogBuilder.withTitle("Modal Dialog")
                        .withMessage(getResources().getString(R.string.tips_not_wifi) + remain)
                        .withDuration(700)
                        .withButton2Text(getResources().getString(R.string.tips_not_wifi_confirm))
                        .withButton1Text(StringUtils.getStringData(cancelText))
                        .isCancelableOnTouchOutside(false)
                        .setButton2Click(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each button reports the click to ClickAgent before acting on it.
                                ClickAgent.onClick(this, v);
                                mDialogBuilder.dismiss();
                                // Confirm: allows mobile data in the shared manager, then resumes
                                // or reloads playback through changeBitRate(2).
                                AjVideoManager.instance().setAllowMobileFlow(true);
                                changeBitRate(2);
                            }
                        }).setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        mDialogBuilder.dismiss();
                        // Cancel: forbids mobile data in the shared manager and, if a callback is
                        // set, calls its onFullPop.
                        AjVideoManager.instance().setAllowMobileFlow(false);
                        if (mVideoCallback != null) {
                            mVideoCallback.onFullPop();
                        }
                    }
                }).show();

            }
        }
    }

    /**
     * Shows the volume overlay during a gesture and updates it. deltaY is not used here; only
     * volumePercent drives the display.
     */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = null;

            // Inflates the overlay with a null root through InflateAgent. The three pop calls
            // supply the inflater, the resource and the root in the order inflate takes them, and
            // endInflate returns the inflated view.
            InflateAgent.beginInflate(LayoutInflater.from(getActivityContext()), R.layout.video_volume_dialog, null);
            localView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            mDialogVolumeProgressBar = (VerticalSeekBar) localView.findViewById(R.id.volume_progressbar);
            mTvVolume = (TextView) localView.findViewById(R.id.tv_volume);
            mVolumeDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            // Makes the overlay window non-focusable, non-touch-modal and non-touchable, so the
            // gesture that drives the volume keeps reaching the player underneath.
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the overlay exactly over this view: top-left gravity, this view's width and
            // height, and its on-screen position as the window offset. These values are read only
            // when the dialog is built, which is why dismissVolumeDialog drops it.
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }

        // Clamps the value to the 0 to 100 range before showing it, so 130 displays as 100 and -5
        // as 0.
        if (volumePercent > 100) volumePercent = 100;
        if (volumePercent < 0) volumePercent = 0;
        mDialogVolumeProgressBar.setProgress(volumePercent);
        mTvVolume.setText(String.valueOf(volumePercent));
    }

    @Override
    protected void dismissVolumeDialog() {
        // Dismisses the overlay and drops it, so the next showVolumeDialog builds it again at the
        // view's current size and position.
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
    }

    @Override
    protected void dismissNetWarnDialog() {
        // Nulling the builder lets the next showWifiDialog create a new dialog without checking
        // the old one.
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
            mDialogBuilder = null;
        }
    }

    @Override
    protected void showDefaultPauseCover() {
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
    }

    /**
     * Handles a tap on the player. In state 2 a tap toggles the controls in both directions,
     * judged by whether mBottomContainer is visible. In states 1, 3, 5 and 7 a tap only shows the
     * controls when they are hidden and never hides them. Other states ignore the tap.
     */
    @Override
    protected void onClickUiToggle() {
        if (mBottomContainer != null) {
            boolean isVisible = ViewUtil.isVisible(mBottomContainer);
            switch (getCurrentVideoState()) {
                case 1:
                    if (!isVisible) {
                        changeUiToPreparingShow();
                    }
                    break;
                case 2:
                    if (isVisible) {
                        changeUiToPlayingClear();
                    } else {
                        changeUiToPlayingShow();
                    }
                    break;
                case 3:
                    if (!isVisible) {
                        changeUiToPlayingBufferingShow();
                    }
                    break;
                case 5:
                    if (!isVisible) {
                        changeUiToPauseShow();
                    }
                    break;
                case 7:
                    if (!isVisible) {
                        changeUiToCompleteShow();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Hides the controls and the centre area but shows the thin bottom progress bar, which is what
     * changeBitRate leaves on screen while it reloads.
     */
    @Override
    protected void hideAllWidget() {
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
    }

    /**
     * Centre area and thumbnail shown, both containers hidden. updateStartImage then sets the
     * icons for the current state.
     */
    @Override
    protected void changeUiToNormal() {
        L.d("changeUiToNormal");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        L.d("changeUiToPreparingShow");
        ViewUtil.setVisibility(mBottomContainer, View.VISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.VISIBLE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingShow() {
        L.d("changeUiToPlayingShow");
        ViewUtil.setVisibility(mBottomContainer, View.VISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.INVISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Same visibility as changeUiToPlayingShow, and updatePauseCover also runs.
     */
    @Override
    protected void changeUiToPauseShow() {
        L.d("changeUiToPauseShow");
        ViewUtil.setVisibility(mBottomContainer, View.VISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.INVISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        L.d("changeUiToPlayingBufferingShow");
        ViewUtil.setVisibility(mBottomContainer, View.VISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.VISIBLE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.INVISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        L.d("changeUiToCompleteShow");
        ViewUtil.setVisibility(mBottomContainer, View.VISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.VISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Uses the same visibility set as changeUiToNormal; only the icons chosen by updateStartImage
     * for the current state differ.
     */
    @Override
    protected void changeUiToError() {
        L.d("changeUiToError");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingClear() {
        L.d("changeUiToPreparingClear");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
    }

    /**
     * Starts from changeUiToClear, which hides everything, then shows only the bottom progress
     * bar.
     */
    protected void changeUiToPlayingClear() {
        L.d("changeUiToPlayingClear");
        changeUiToClear();
        ViewUtil.setVisibility(mBottomProgressBar, View.VISIBLE);
    }

    /**
     * Like changeUiToPlayingClear, and it also refreshes the pause cover.
     */
    protected void changeUiToPauseClear() {
        L.d("changeUiToPauseClear");
        changeUiToClear();
        ViewUtil.setVisibility(mBottomProgressBar, View.VISIBLE);
        updatePauseCover();
    }


    protected void changeUiToPlayingBufferingClear() {
        L.d("changeUiToPlayingBufferingClear");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.VISIBLE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.VISIBLE);
        updateStartImage();
    }

    /**
     * Base cleared layout: every widget here is hidden, with the loading bar set to GONE and the
     * rest INVISIBLE so they keep their space.
     */
    protected void changeUiToClear() {
        L.d("changeUiToClear");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.INVISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.INVISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.INVISIBLE);
    }


    protected void changeUiToCompleteClear(){
        L.d("changeUiToCompleteClear");
        ViewUtil.setVisibility(mBottomContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mTopContainer, View.INVISIBLE);
        ViewUtil.setVisibility(mLlCenter, View.VISIBLE);
        ViewUtil.setVisibility(mLoadingProgressBar, View.GONE);
        ViewUtil.setVisibility(mThumbImageViewLayout, View.VISIBLE);
        ViewUtil.setVisibility(mBottomProgressBar, View.VISIBLE);
        updateStartImage();
    }

    /**
     * Picks the start and play icons and the overlay visibility from getCurrentVideoState. States
     * 1 and 2 clear the start icon and hide every overlay. State 5 shows play icons. States 7 and
     * 8 show the error icons with the total time, the action text and the surface overlay. Any
     * other state shows the list overlay and the total time.
     */
    protected void updateStartImage() {
        switch (getCurrentVideoState()) {
            case 1:
            case 2:
                ViewUtil.setImageDrawable(mStartButton, null);
                if (mPauseResId > 0) {
                    ViewUtil.setImageResource(mPlayButton, mPauseResId);
                }
                ViewUtil.setVisibility(mTotalTime, View.GONE);
                ViewUtil.setVisibility(mTvAction, View.GONE);
                ViewUtil.setVisibility(errorTextView, View.GONE);
                ViewUtil.setVisibility(surfaceContainerOverLayView, View.GONE);
                ViewUtil.setVisibility(ListContainerOverLayView, View.GONE);
                break;
            case 5:
                if (mPlayResId > 0) {
                    ViewUtil.setImageResource(mPlayButton, mPlayResId);
                }
                if (mFullPlayResId > 0) {
                    ViewUtil.setImageResource(mStartButton, mFullPlayResId);
                }
                ViewUtil.setVisibility(mTotalTime, View.GONE);
                ViewUtil.setVisibility(mTvAction, View.GONE);
                ViewUtil.setVisibility(errorTextView, View.GONE);
                ViewUtil.setVisibility(surfaceContainerOverLayView, View.GONE);
                ViewUtil.setVisibility(ListContainerOverLayView, View.GONE);
                break;
            case 7:
                if (mErrorResId > 0) {
                    ViewUtil.setImageResource(mStartButton, mErrorResId);
                    ViewUtil.setImageResource(mPlayButton, mErrorResId);
                }
                ViewUtil.setVisibility(mTotalTime, View.VISIBLE);
                ViewUtil.setVisibility(mTvAction, View.VISIBLE);
                ViewUtil.setVisibility(errorTextView, View.GONE);
                ViewUtil.setVisibility(surfaceContainerOverLayView, View.VISIBLE);
                ViewUtil.setVisibility(ListContainerOverLayView, View.GONE);
                break;
            // State 8 takes two paths. With a network available it shows only errorTextView, hides
            // the start button and returns before any icon changes. Without a network it falls
            // through to the same treatment as state 7.
            case 8:
                if (NetworkUtils.isAvailable(mContext)) {
                    ViewUtil.setVisibility(errorTextView, View.VISIBLE);
                    ViewUtil.setVisibility(mStartButton, View.GONE);
                    ViewUtil.setVisibility(mTotalTime, View.GONE);
                    ViewUtil.setVisibility(mTvAction, View.GONE);
                    ViewUtil.setVisibility(surfaceContainerOverLayView, View.GONE);
                    ViewUtil.setVisibility(ListContainerOverLayView, View.GONE);
                    return;
                }
                if (mErrorResId > 0) {
                    ViewUtil.setImageResource(mStartButton, mErrorResId);
                    ViewUtil.setImageResource(mPlayButton, mErrorResId);
                }
                ViewUtil.setVisibility(mTotalTime, View.VISIBLE);
                ViewUtil.setVisibility(mTvAction, View.VISIBLE);
                ViewUtil.setVisibility(errorTextView, View.GONE);
                ViewUtil.setVisibility(surfaceContainerOverLayView, View.VISIBLE);
                ViewUtil.setVisibility(ListContainerOverLayView, View.GONE);
                break;
            default:
                // Default branch, covering state 0 and every state not listed, shows play icons
                // with the list overlay.
                if (mPlayResId > 0) {
                    ViewUtil.setImageResource(mPlayButton, mPlayResId);
                }
                if (mFullPlayResId > 0) {
                    ViewUtil.setImageResource(mStartButton, mFullPlayResId);
                }
                ViewUtil.setVisibility(mTotalTime, View.VISIBLE);
                ViewUtil.setVisibility(mTvAction, View.GONE);
                ViewUtil.setVisibility(errorTextView, View.GONE);
                ViewUtil.setVisibility(surfaceContainerOverLayView, View.GONE);
                ViewUtil.setVisibility(ListContainerOverLayView, View.VISIBLE);
                break;
        }
    }
}
