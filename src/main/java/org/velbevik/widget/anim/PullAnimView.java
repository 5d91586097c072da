/*
 * An image view whose background is a frame animation that callers can start, stop, replace and
 * scale. mAnim holds the installed background animation, and startAnim and stopAnim act on it.
 */
package org.velbevik.widget.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.velbevik.R;

public class PullAnimView extends ImageView {

    private AnimationDrawable mAnim;

    public PullAnimView(Context context)
    {
        super(context);
        initAni();
    }

    public PullAnimView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAni();
    }

    public PullAnimView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAni();
    }

    private void initAni() {
        Drawable db = getBackground();
        // A background from XML is used only if it is an AnimationDrawable; otherwise
        // anim_refresh_d is installed.
        if (db == null
                || !(db instanceof AnimationDrawable)) {
            updateAnim(getResources().getDrawable(R.drawable.anim_refresh_d));
        } else {
            mAnim = (AnimationDrawable) db;
        }
    }

    public void updateAnim(Drawable drawable) {
        // Null or non-animation drawables are ignored, which leaves the current background and
        // mAnim in place.
        if (drawable == null
                || !(drawable instanceof AnimationDrawable))
            return;
        setBackgroundDrawable(drawable);
        mAnim = (AnimationDrawable) getBackground();
    }

    public void setScale(float scale){
    	// Only values above 1 are clamped; smaller values, including 0, pass through unchanged.
    	if(scale>1){
    		scale = 1;
    	}
    	setScaleX(scale);
    	setScaleY(scale);
    }
    
    public void startAnim() {
        if (mAnim != null)
            mAnim.start();
    }

    public void stopAnim() {
        if (mAnim != null)
            mAnim.stop();
    }


}
