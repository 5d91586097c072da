/*
 * A frame that takes a drag away from its child when abandonScrollBottom is set. Once a move goes
 * more than 10 px above the point where the finger went down, it intercepts the gesture and calls
 * listener.abandonScrollBottom. Down events only record the start point. Every event is logged and
 * otherwise left to FrameLayout.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.support.frame.utils.LogUtils;

public class CustomViewPager2Container extends FrameLayout {

    public boolean abandonScrollBottom = false;
    private static int MIN_DISTANCE = 10;
    private double actionDownY = 0;
    private double actionDownX = 0;

    public CustomViewPager2Container(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager2Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.e("CustomViewPager2Container = " + ev.getAction() + "  ev，y = " + ev.getY() + "  last = " + actionDownY + "  abandonScrollBottom = " + abandonScrollBottom);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: with a press at y = 500, a move to y = 489 gives 499 < 500 and is taken; y
            // = 490 gives exactly 500 and is not.
            if (abandonScrollBottom && ev.getY() + MIN_DISTANCE < actionDownY) {
                LogUtils.e("CustomViewPager2Container canScrollBottom haha");
                if(listener != null) {
                    listener.abandonScrollBottom();
                }
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            actionDownY = ev.getY();
            actionDownX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public CustomViewPager2Listener listener;
    public interface CustomViewPager2Listener{
        void abandonScrollBottom();
    }

}
