package com.belnoro.android.support.frame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The hidden child at index 0 is drawn below all other children, so it can show the old background
 * during a cross-fade.
 */
public class ARelativeLayout extends RelativeLayout {
    private ImageView mIvBg;

    public ARelativeLayout(Context context) {
        super(context);

        initUI();
    }

    public ARelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public ARelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI();
    }

    private void initUI() {
        mIvBg = new ImageView(this.getContext());
        mIvBg.setVisibility(View.GONE);
        addView(mIvBg, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void changeBackground(int oldResId, int newResId) {
        mIvBg.setVisibility(VISIBLE);
        // The old image goes on the child view and the new one on the layout itself, so fading the
        // child out to alpha 0 reveals the new background underneath.
        mIvBg.setBackgroundResource(oldResId);

        setBackgroundResource(newResId);

        ObjectAnimator ani = ObjectAnimator.ofFloat(mIvBg, "alpha", 1.0f, 0.0f);
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != mIvBg) {
                    // Alpha is reset to 1 before hiding, so the next changeBackground starts fully
                    // opaque. Overlapping calls each start their own animator on the same view.
                    mIvBg.setAlpha(1.0f);
                    mIvBg.setVisibility(View.GONE);
                }
            }
        });
        ani.setDuration(1000L);
        ani.start();
    }
}
