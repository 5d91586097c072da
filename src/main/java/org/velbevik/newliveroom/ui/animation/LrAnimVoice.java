/*
 * Plays a voice gift, which is a sound clip shown alongside an animated image, and removes it when
 * playback or the animation ends. show() records the message, its duration and the hide listener,
 * then preparePlay() starts the audio download and the image load side by side. The mIsReady flag
 * is shared by both callbacks, so whichever finishes second calls play(). play() registers this
 * view with the media singletons and starts the fade. Any failure, stop or finish event, or a
 * media state of 1, calls hide(), which unregisters the view and stops the audio.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.download.OnProgressSimple;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.mediaplugin.shortaudio.ShortAudioPlayer;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.facebook.imagepipeline.image.ImageInfo;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LrAnimVoice extends LrAnimGift implements ShortAudioPlayer.Callback, IMediaListener {
    private AImageView mAivVoice;

    /**
     * Two-step latch: the first async completion only sets this to true, and the second one sees
     * it true and starts playback.
     */
    private boolean mIsReady;
    /**
     * Filled in by the download callback and read by both play() and hide().
     */
    private String mPath;

    public LrAnimVoice(Context context) {
        super(context, true);
    }

    public LrAnimVoice(Context context, boolean isEnable) {
        super(context, isEnable);
    }

    @Override
    protected void init() {
        initViewHolder(getView());
    }

    @Override
    protected View getView() {
        // With animation off, an empty View is added so the layout calls still work, but mAivVoice
        // is never bound.
        return mIsEnableAnim ? inflate(getContext(), R.layout.item_lr_anim_voice, null) : new View(getContext());
    }

    @Override
    protected void initViewHolder(View view) {
        // Clears earlier children so repeated init calls do not stack views.
        removeAllViews();
        if (mIsEnableAnim) {
            mAivVoice = ButterKnife.findById(view, R.id.aiv_voice);
        }
        addView(view);
    }

    @Override
    public void show(LcMsgInfo vcmi, int dur, ILrAnim.OnHideListener listener) {
        if (vcmi == null) {
            hide();
            return;
        }

        mLcMsgInfo = vcmi;
        // The gift duration is given in seconds and stored in milliseconds, so 8 becomes 8000.
        mDuration = mLcMsgInfo.getGift().getVoiceGift().getDuration() * 1000;
        mListener = listener;

        if (mIsEnableAnim) {
            preparePlay();
        } else {
            // With animation disabled, the gift is dismissed right away and no sound is played.
            hide();
        }
    }

    private void preparePlay() {
        mIsReady = false;
        // When no image load is started, beginning as ready lets the download alone trigger
        // play().
        if (!mIsEnableAnim) {
            mIsReady = true;
        }

        FileManager.getInstance().downloadAudio(new OnProgressSimple() {
            @Override
            public void onProgressEnd(String url, String path) {
                mPath = path;
                if (mIsReady) {
                    play();
                } else {
                    mIsReady = true;
                }
            }

            @Override
            public void onError(String url, String absolutePath, Throwable t) {
                hide();
            }
        }, mLcMsgInfo.getGift().getVoiceGift().getVoiceUrl());

        if (mIsEnableAnim) {
            mAivVoice.setAutoImageUrl(mLcMsgInfo.getGift().getVoiceGift().getGifImgPath(), 200, 80, null, new OnResponse<ImageInfo>() {
                @Override
                public void onSuccess(ImageInfo object) {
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
        // Listeners are registered before playback starts, so stop, finish and status events reach
        // hide().
        MediaManager.sharedInstance().addListener(this);
        ShortAudioPlugin.sharedInstance().addLongListener(this);
        ShortAudioPlugin.sharedInstance().playAudioAac(mPath, false);

        if (mIsEnableAnim) {
            startAnim();
        }
    }

    @Override
    public void hide() {
        // Unregistering here stops later events from the shared singletons from reaching this
        // view. hide() can be reached several times, from the fade end, onAacFinish or a status
        // change.
        MediaManager.sharedInstance().removeListener(this);
        ShortAudioPlugin.sharedInstance().removeLongListener(this);
        ShortAudioPlugin.sharedInstance().stopAudioAac(mPath);
        super.hide();
    }

    @Override
    public void startAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // The fade covers the last quarter of the duration. With mDuration = 8000 it waits 6000
        // ms, then fades for 2000 ms and ends at 8000.
        anim.setStartOffset(mDuration * 3 / 4);
        anim.setDuration(mDuration / 4);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends the gift when the fade completes, even if the audio has not reported that
                // it finished.
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    @Override
    public void onAacPlay(String audioPath) {
        L.d("Animation", "onAacPlay: " + audioPath);
    }

    @Override
    public void onAacPause(String audioPath) {
        L.d("Animation", "onAacPause: " + audioPath);
    }

    @Override
    public void onAacStop(String audioPath) {
        // A stop event counts as the end of the gift, the same as finish or error.
        hide();
        L.d("Animation", "onAacStop: " + audioPath);
    }

    @Override
    public void onAacError(String audioPath) {
        hide();
    }

    @Override
    public void onAacFinish(String audioPath) {
        hide();
    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // media state 1 ends the voice gift
        if (context.mediaStatus.state == 1) {
            hide();
        }
    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }
}
