/*
 * Shows a pull-to-refresh indicator that picks one of 18 numbered frames by pull progress and
 * fades with it, then plays a frame animation while refreshing. Construction loads the frames and
 * uses the XML-set drawable as the animation if it is an AnimationDrawable, otherwise a bundled
 * one. setViewAlpha does nothing while the animation runs, so call stopAnim before pull frames
 * show again.
 */
package com.belnoro.android.base.widget.scrollview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoro.android.base.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ImageView for pull refresh.
 */
public class PullAnimView extends AppCompatImageView {

    private  static final int  IMAGE_COUNT=18;

    private AnimationDrawable mAnim;

    private ArrayList<Drawable> pullDrawables;

    public PullAnimView(Context context) {
        super(context);
        initAni();
    }

    public PullAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAni();
    }

    public PullAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAni();
    }

    private void initAni() {
        Drawable d = getDrawable();
        pullDrawables=new ArrayList<>();
        for (int i=1;i<=IMAGE_COUNT;i++){
            // Frames are looked up by name, loading1 to loading18 in mipmap; a missing one gives
            // id 0, which getDrawable rejects with an exception.
            Drawable drawable=getResources().getDrawable(getResources().getIdentifier(String.format(Locale.CHINA,"loading%d",i),"mipmap",getContext().getPackageName()));
            pullDrawables.add(drawable);
        }

        if (d instanceof AnimationDrawable) {
            mAnim = (AnimationDrawable) d;
            return;
        }
        updateAnim(getResources().getDrawable(R.drawable.anim_refresh_d));
    }

    public void updateAnim(Drawable d) {
        if (d instanceof AnimationDrawable) {
            mAnim = (AnimationDrawable) d;
            setImageDrawable(mAnim);
        }
    }

    public void setViewAlpha(float alpha) {
        // Keeps pull updates from replacing a running refresh animation.
        if (mAnim != null && mAnim.isRunning()) {
            return;
        }
        if (alpha>1){
            alpha=1;
        }
        // For example, alpha 0.5 gives 9 and frame index 8, alpha 1 gives index 17, and anything
        // below 1/18 is clamped to the first frame.
        int tmp=(int)Math.floor(alpha*18);
        if(tmp<1){
            tmp=1;
        }
        this.setImageDrawable(pullDrawables.get(tmp-1));
        setAlpha(alpha);
    }

    public void startAnim() {
        if (mAnim != null) {
            setImageDrawable(mAnim);
            mAnim.start();
        }
    }

    public void stopAnim() {
        if (mAnim != null) {
            mAnim.stop();
        }
    }
}
