/*
 * A ViewPager paged by vertical drags. Each touch is copied, its axes are swapped and scaled to
 * the view, and the copy goes to the horizontal ViewPager logic, while VerticalTransformer lays
 * the pages out. setScanScroll(false) makes both touch methods return false without touching the
 * event.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.widget.viewpager.transformer.VerticalTransformer;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 纵向的ViewPager
 */
public class VerticalViewPager extends ViewPager {

    private float startX;
    private boolean isCanScroll = true;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    /**
     * 需要交换触摸坐标事件
     *
     * @param ev 原始事件
     * @return 交换处理后的事件
     */
    private MotionEvent swapTouchEvent(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
        } else {
            float mx = Math.abs(startX - ev.getX());
            // Sideways drift under 200 scaled px is dropped by pinning x to the press point, so it
            // adds nothing to the swapped y that ViewPager weighs against the paging direction.
            if (mx < ScreenSize.getScaleSizePx(200)) {
                ev.setLocation(startX, ev.getY());
            }
        }
        // Example on a 1080x1920 view: (100, 480) becomes (270, about 178).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
