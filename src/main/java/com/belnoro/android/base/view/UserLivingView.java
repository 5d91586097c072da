/*
 * Shows an animated "living" indicator built from an inflated layout holding three image views.
 * The constructors all call init, which inflates the layout into this horizontal LinearLayout,
 * looks up the views and loads an animation. startAni and clearAni show or hide the whole view and
 * run or stop that animation on the main image. setParamSmall optionally shrinks all three images
 * to 88% of their dimension sizes.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;

public class UserLivingView extends LinearLayout{

    private ImageView aniView, aniCircleView,aniTextView;
    private Animation alphaAni;

    public UserLivingView(Context context) {
        super(context);
        init(context);
    }

    public UserLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly, so the findViewById
     * lookups below search the inflated content.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_user_living,this);
        aniView = findViewById(R.id.iv_user_living);
        aniCircleView = findViewById(R.id.iv_user_living_circle);
        aniTextView = findViewById(R.id.iv_user_living_text);
        alphaAni = AnimationUtils.loadAnimation(context, R.anim.user_living_ani);
    }

    /**
     * Casts depend on the layout: the first two images must sit in a RelativeLayout and the text
     * image directly in a LinearLayout, or a ClassCastException is thrown. Each size is the
     * dimension times 0.88, truncated by the int cast; a 100px dimension becomes 88px.
     */
    public void setParamSmall() {
        RelativeLayout.LayoutParams aniViewParams = (RelativeLayout.LayoutParams) aniView.getLayoutParams();
        RelativeLayout.LayoutParams aniCircleParams = (RelativeLayout.LayoutParams) aniCircleView.getLayoutParams();
        LayoutParams aniTextParams = (LayoutParams) aniTextView.getLayoutParams();
        aniViewParams.width = aniViewParams.height = (int) (getResources().getDimensionPixelOffset(R.dimen.x_22_00) * 0.88);
        aniCircleParams.width = aniCircleParams.height = (int) (getResources().getDimensionPixelOffset(R.dimen.x_10_00) * 0.88);
        aniTextParams.width = (int) (getResources().getDimensionPixelOffset(R.dimen.x_36_00) * 0.88);
        aniTextParams.height = (int) (getResources().getDimensionPixelOffset(R.dimen.x_12_67) * 0.88);
        aniView.setLayoutParams(aniViewParams);
        aniCircleView.setLayoutParams(aniCircleParams);
        aniTextView.setLayoutParams(aniTextParams);
    }

    public void startAni() {
        // findViewById returns null when an id is absent from the layout, so this guard turns the
        // call into a no-op rather than a crash.
        if (alphaAni == null || aniView == null) {
            return;
        }
        setVisibility(VISIBLE);
        // Clearing first makes a repeat call restart the animation from its beginning instead of
        // leaving the old one attached.
        aniView.clearAnimation();
        aniView.startAnimation(alphaAni);
    }

    public void clearAni() {
        if (alphaAni == null || aniView == null) {
            return;
        }
        setVisibility(GONE);
        aniView.clearAnimation();
    }

    public ImageView getAniTextView() {
        return aniTextView;
    }
}
