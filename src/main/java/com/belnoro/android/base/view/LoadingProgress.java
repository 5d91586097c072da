/*
 * Shows a loading image and spins it about its centre while visible. All constructors run through
 * the three-argument one, which calls init to build the rotation and load the image from the
 * LoadingImage attribute, or from a default mipmap when the attribute is not set. setVisibility
 * starts the rotation when the view turns visible and stops it otherwise.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoro.android.base.R;

public class LoadingProgress extends androidx.appcompat.widget.AppCompatImageView {

    private int loadingResId;
    private RotateAnimation rotateAnimation;

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // A negative end angle turns the image counterclockwise, pivoting at half its own width
        // and height.
        rotateAnimation = new RotateAnimation(0f, -359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // One turn per second, repeated until clearAnimation is called.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // 获取自定义的加载图片属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingProgress, defStyleAttr, 0);
        // 取图片的资源id，未设置时使用默认图片
        loadingResId = ta.getResourceId(R.styleable.LoadingProgress_LoadingImage, R.mipmap.ic_video_loading);
        setImageResource(loadingResId);
        //将对象进行回收，取得对象的时候一定要进行回收，不回收只有等虚拟机回收了
        ta.recycle();
    }

    /**
     * This is the only place in this class that starts the rotation; the constructors only prepare
     * it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The null check skips starting the rotation if init has not built it yet.
            if (rotateAnimation != null) { startAnimation(rotateAnimation); }
        } else {
            // INVISIBLE and GONE both stop the rotation.
            clearAnimation();
        }
    }
}
