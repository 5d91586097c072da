/*
 * Plays a voice gift for the gift's own duration, using the audio clip downloaded from its voice
 * URL, its animated image, or both. show decides which of the two to use, preparePlay loads them,
 * and play starts only once every needed part is ready. startAnim fades the view out over the last
 * quarter of the duration. hide unregisters from RadioManager and stops the clip, and every ending
 * path reaches it: the end of the fade, an audio stop, error or finish, a play status with state
 * 1, and a failed download or image load.
 */
package org.velbevik.module.liveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.L;
import com.belnoro.PlayStatus;
import com.belnoro.audio.AudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgressSimple;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public class LrAnimVoice extends LrAnimGift implements AudioPlayListener, RadioManager.OnRadioChangedListener {

    /**
     * This is set only when the animated layout is inflated and stays null otherwise; preparePlay
     * touches it only when mIsEnableAnim is true.
     */
    private AImageView mAivVoice;
    private boolean mIsEnableVoice;
    /**
     * The needed part that finishes first sets this flag; the part that finds it already set calls
     * play.
     */
    private boolean mIsReady;
    private String mPath;

    public LrAnimVoice(Context context) {
        super(context, true);
    }

    public LrAnimVoice(Context context, boolean isEnableAnim) {
        super(context, isEnableAnim);
    }

    @Override
    protected void init() {
        this.initViewHolder(this.getView());
    }

    @Override
    protected View getView() {
        // Without animation a plain empty View is added instead, so the voice can play with
        // nothing visible.
        return mIsEnableAnim ? inflate(getContext(), R.layout.item_lr_anim_voice, null) : new View(getContext());
    }

    @Override
    protected void initViewHolder(View item) {
        removeAllViews();

        if (mIsEnableAnim) {
            mAivVoice = (AImageView) ButterKnife.findById(item, R.id.aiv_voice);
        }
        addView(item);
    }

    @Override
    public void show(LcMsgInfo lcMsgInfo, int duration, OnHideListener listener) {
        if (lcMsgInfo == null) {
            hide();
        } else {
            this.mLcMsgInfo = lcMsgInfo;
            // The duration argument is ignored. The voice gift's duration is multiplied by 1000
            // into milliseconds, so 5 becomes 5000.
            this.mDuration = lcMsgInfo.getGift().getVoiceGift().getDuration() * 1000;
            this.mListener = listener;

            // Audio plays only for a viewer who is neither the presenter nor isLMing. If voice is
            // off here and the view was built without animation, the message is hidden at once.
            mIsEnableVoice = !ILiveRoomImpl.getInstance().isPresenter() && !ILiveRoomImpl.getInstance().isLMing();
            if (ILiveRoomImpl.getInstance().getAnimManager().isEnableAnimVoice()
                    && (mIsEnableVoice || mIsEnableAnim)) {
                preparePlay();
            } else {
                hide();
            }
        }
    }

    private void preparePlay() {
        L.d("Animation", "preparePlay");
        // when only one of voice/anim is needed, the first callback may start playing
        if (!mIsEnableVoice || !mIsEnableAnim) {
            mIsReady = true;
        }

        if (mIsEnableVoice) {
            FileManager.getInstance().downloadAudio(new OnProgressSimple() {
                @Override
                public void onProgressEnd(String path) {
                    LrAnimVoice.this.mPath = path;
                    if (mIsReady) {
                        play();
                    } else {
                        mIsReady = true;
                    }
                }

                @Override
                public void onError() {
                    hide();
                }
            }, mLcMsgInfo.getGift().getVoiceGift().getVoiceUrl());
        }

        if (mIsEnableAnim) {
            mAivVoice.setAutoImageUrl(mLcMsgInfo.getGift().getVoiceGift().getGifImgPath(), 200, 80, null,
                    new OnResponse<ImageInfo>() {
                        @Override
                        public void onSuccess(ImageInfo data) {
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
        L.d("Animation", "play");
        if (mIsEnableVoice) {
            RadioManager.getInstance().addOnRadioChangedListener(this);
            RadioManager.getInstance().getAudioHelper().addLongListener(this);
            RadioManager.getInstance().getAudioHelper().playAudioAac(mPath, false, null);
        }

        if (mIsEnableAnim) {
            startAnim();
        }
    }

    @Override
    public void hide() {
        L.d("Animation", "hide");
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        RadioManager.getInstance().getAudioHelper().removeLongListener(this);
        RadioManager.getInstance().getAudioHelper().stopAudioAac(mPath);
        super.hide();
    }

    @Override
    public void startAnim() {
        // 初始化
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // The view stays fully shown for three quarters of mDuration and fades over the last
        // quarter. At 8000 ms it waits 6000, fades for 2000, and then hides.
        ani.setStartOffset(mDuration * 3 / 4);
        ani.setDuration(mDuration / 4);
        ani.setAnimationListener(new Animation.AnimationListener() {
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

        // 运行动画
        startAnimation(ani);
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
        // The path is only logged, so any stop reported to this listener ends the gift.
        hide();
        L.d("Animation", "onAacStop: " + path);
    }

    @Override
    public void onAacError(String path) {
        hide();
        L.d("Animation", "onAacError: " + path);
    }

    @Override
    public void onAacFinish(String path) {
        hide();
        L.d("Animation", "onAacFinish: " + path);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // A play status with state 1 ends the gift; other states are ignored.
        switch (playStatus.getState()) {
            case 1:
                hide();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int index) {

    }
}
