package com.belnoro.android.base.widget.autoscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher that scrolls its next view up into place: the current view leaves upwards while
 * the next comes in from below. Subclasses make the two views (makeView), fill the next one before
 * calling showNext and decide when to switch; mIndex counts the switches made.
 */
public abstract class AutoViewSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private static final long ANIM_DURATION = 300;

    /** How many times the switcher has turned to its next view; subclasses take it modulo their data size. */
    protected int mIndex;

    public AutoViewSwitcher(Context context) {
        this(context, null);
    }

    public AutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    @Override
    public void showNext() {
        mIndex++;
        super.showNext();
    }
}
