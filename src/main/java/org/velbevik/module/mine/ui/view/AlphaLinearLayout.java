package org.velbevik.module.mine.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.velbevik.module.mine.ui.view.listener.AniEndCallBack;

/**
 * A row that fades in, written from the older mine page (its sign-in reward counts): startAni
 * shows it from clear to solid, then tells the end callback.
 */
public class AlphaLinearLayout extends LinearLayout {

    private AniEndCallBack mAniEndCallBack;

    public AlphaLinearLayout(Context context) {
        super(context);
    }

    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAniEndCallBack(AniEndCallBack aniEndCallBack) {
        mAniEndCallBack = aniEndCallBack;
    }

    public void startAni() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAniEndCallBack != null) {
                    mAniEndCallBack.onEndCallback();
                }
            }
        }).start();
    }
}
