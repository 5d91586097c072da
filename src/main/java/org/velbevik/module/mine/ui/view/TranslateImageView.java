package org.velbevik.module.mine.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.velbevik.module.mine.ui.view.listener.AniEndCallBack;

/**
 * An icon that flies to a point of the screen, written from the older mine page (its sign-in
 * rewards): startAni(x, y) moves it from where it lies to that screen point, hides it and tells
 * the end callback; cancelAnim stops it and puts it back.
 */
public class TranslateImageView extends ImageView {

    private AniEndCallBack mAniEndCallBack;

    public TranslateImageView(Context context) {
        super(context);
    }

    public TranslateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAniEndCallBack(AniEndCallBack aniEndCallBack) {
        mAniEndCallBack = aniEndCallBack;
    }

    public void startAni(int x, int y) {
        int[] from = new int[2];
        getLocationOnScreen(from);
        setVisibility(VISIBLE);
        animate().translationX(x - from[0]).translationY(y - from[1]).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(INVISIBLE);
                        setTranslationX(0f);
                        setTranslationY(0f);
                        if (mAniEndCallBack != null) {
                            mAniEndCallBack.onEndCallback();
                        }
                    }
                }).start();
    }

    public void cancelAnim() {
        animate().setListener(null).cancel();
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
