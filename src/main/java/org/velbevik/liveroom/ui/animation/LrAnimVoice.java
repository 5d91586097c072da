/*
 * Plays a voice gift in the live room by downloading its audio clip, loading its GIF image, and
 * then starting the audio and a timed fade. show decides which of the two parts to enable from the
 * room's presenter and isLMing state and the anim manager flag. preparePlay starts the enabled
 * loads, whose callbacks share mIsReady as a latch, so play runs only once every enabled part is
 * ready. A download or image failure, an audio stop, finish or error, media state 1, and the end
 * of the fade each call hide, which detaches the listeners and stops the clip.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.download.OnProgressSimple;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.mediaplugin.shortaudio.ShortAudioPlayer;
import com.belnoro.android.media.player.IMediaListener;
import com.belnoro.android.media.player.MediaContext;
import com.belnoro.android.media.player.MediaManager;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

/**
 * Anim voice gift
 */
public class LrAnimVoice extends LrAnimGift implements ShortAudioPlayer.Callback, IMediaListener {

    private AImageView mAivVoice;

    /**
     * Local path of the downloaded voice clip, set by the download callback and read by play and
     * hide.
     */
    private String mPath;

    /**
     * True only when the viewer is neither presenter nor in isLMing state, and it decides whether
     * audio is downloaded and played.
     */
    private boolean mIsEnableVoice;
    /**
     * The first load callback to finish sets this, and the second sees it set and calls play.
     */
    private boolean mIsReady;

    public LrAnimVoice(Context context) {
        super(context, true);
    }

    public LrAnimVoice(Context context, boolean enableAnim) {
        super(context, enableAnim);
    }

    @Override
    protected void init() {
        initViewHolder(getView());
    }

    @Override
    protected View getView() {
        // Without animation a blank View is added, so mAivVoice stays unset and is only touched
        // when mIsEnableAnim is true.
        return mIsEnableAnim ? inflate(getContext(), R.layout.item_lr_anim_voice, null) : new View(getContext());
    }

    @Override
    protected void initViewHolder(View v) {
        removeAllViews();
        if (mIsEnableAnim) {
            mAivVoice = ButterKnife.findById(v, R.id.aiv_voice);
        }

        addView(v);
    }

    @Override
    public void show(LcMsgInfo lcGiftInfo, int position, OnHideListener listener) {
        if (lcGiftInfo == null) {
            hide();
            return;
        }

        mLcMsgInfo = lcGiftInfo;
        // Converts the voice gift duration to milliseconds, so 4 becomes 4000.
        mDuration = mLcMsgInfo.getGift().getVoiceGift().getDuration() * 1000;
        mListener = listener;
        mIsEnableVoice = !ILiveRoomImpl.getInstance().isPresenter() && !ILiveRoomImpl.getInstance().isLMing();
        // Nothing plays unless the anim manager allows voice gifts and at least one of voice or
        // animation is enabled; otherwise the view hides at once.
        if (ILiveRoomImpl.getInstance().getAnimManager().isEnableAnimVoice() && (mIsEnableVoice || mIsEnableAnim)) {
            preparePlay();
        } else {
            hide();
        }
    }

    private void preparePlay() {
        mIsReady = false;
        // With only one of voice/animation enabled, a single callback is enough to start playing
        if (!mIsEnableVoice || !mIsEnableAnim) {
            mIsReady = true;
        }

        if (mIsEnableVoice) {
            FileManager.getInstance().downloadAudio(new OnProgressSimple() {

                @Override
                public void onProgressEnd(String filename, String path) {
                    mPath = path;
                    if (mIsReady) {
                        play();
                    } else {
                        mIsReady = true;
                    }
                }

                @Override
                public void onError(String url, String desPath, Throwable e) {
                    hide();
                }
            }, mLcMsgInfo.getGift().getVoiceGift().getVoiceUrl());
        }

        if (mIsEnableAnim) {
            // Loads the GIF at 200 by 80, and success counts as the animation side being ready.
            mAivVoice.setAutoImageUrl(mLcMsgInfo.getGift().getVoiceGift().getGifImgPath(), 200, 80, null, new OnResponse<ImageInfo>() {

                @Override
                public void onSuccess(ImageInfo info) {
                    if (mIsReady) {
                        play();
                    } else {
                        mIsReady = true;
                    }
                }

                @Override
                public void onFailure() {
                    hide();
                }
            });
        }
    }

    private void play() {
        // Listeners are added before playback starts so that stop, finish, error and media status
        // callbacks reach this view.
        if (mIsEnableVoice) {
            MediaManager.sharedInstance().addListener(this);
            ShortAudioPlugin.sharedInstance().addLongListener(this);
            ShortAudioPlugin.sharedInstance().playAudioAac(mPath, false);
        }

        if (mIsEnableAnim) {
            startAnim();
        }
    }

    @Override
    public void hide() {
        // Detaches both listeners and stops the clip at mPath before the base class hides the
        // view.
        MediaManager.sharedInstance().removeListener(this);
        ShortAudioPlugin.sharedInstance().removeLongListener(this);
        ShortAudioPlugin.sharedInstance().stopAudioAac(mPath);
        super.hide();
    }

    @Override
    public void startAnim() {
        Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // The fade waits three quarters of mDuration and runs over the last quarter, so 4000 ms
        // waits 3000 ms and fades for 1000 ms, then hides.
        alpha.setStartOffset(mDuration * 3 / 4);
        alpha.setDuration(mDuration / 4);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alpha);
    }

    @Override
    public void onAacPlay(String path) {
        L.d("Animation", "onAacPlay: " + path);
    }

    @Override
    public void onAacPause(String path) {
        L.d("Animation", "onAacPause: " + path);
    }

    @Override
    public void onAacStop(String path) {
        // Stopping the audio from elsewhere ends the gift as well.
        hide();
        L.d("Animation", "onAacStop: " + path);
    }

    @Override
    public void onAacError(String path) {
        hide();
    }

    @Override
    public void onAacFinish(String path) {
        hide();
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // A status state of 1 from the shared media player hides the gift.
        if (context.mediaStatus.state == 1) {
            hide();
        }
    }

    @Override
    public void didPlayListChanged(MediaContext context) {

    }

}
