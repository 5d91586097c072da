/*
 * Extends NestedLinkView so the header snaps to a stop. When a drag or fling ends with
 * getScrollY() not at 0, the range minimum or the range maximum, forceFling animates it to one of
 * those stops. buildFlingScroller also rewrites an ordinary fling so it ends at a stop rather than
 * wherever deceleration would leave it. Both use the base scroller and runFlingScroller, so a snap
 * runs through the same updateFling steps as any fling.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.OverScroller;

/**
 * 强力版的NestedLinkView, 在头部可以部分展示的情况下, 确保它展示或隐藏的完整性
 */
public class NestedLinkForceView extends NestedLinkView {

    public NestedLinkForceView(Context context) {
        this(context, null);
    }

    public NestedLinkForceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinkForceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollStart() {

    }

    @Override
    protected void onFlingStart() {

    }

    @Override
    protected void onFlingEnd() {
        // Uses the velocity of the fling that just ended, so the snap keeps its direction.
        if (getScrollY() != 0 &&
                getScrollY() != scrollRange.getMaxValue() &&
                getScrollY() != scrollRange.getMinValue())
        {
            forceFling(getLastFlingVelocity());
        }
    }

    @Override
    protected void onScrollEnd() {
        // While a fling runs, the snap waits for onFlingEnd so the drag's end does not replace the
        // fling's animation.
        if (!isFling()) {
            if (getScrollY() != 0 &&
                    getScrollY() != scrollRange.getMaxValue() &&
                    getScrollY() != scrollRange.getMinValue())
            {
                forceFling(getLastFlingVelocity());
            }
        }
    }

    @Override
    public void buildFlingScroller(OverScroller scroller, int velocity) {
        super.buildFlingScroller(scroller, velocity);
        Point p = getContentOffset();
        // The base fling starts at 0, so finalY is the total distance it would travel.
        int finalY = scroller.getFinalY();
        if (velocity > 0) {
            if (getScrollY() != scrollRange.getMaxValue()) {
                // Only reached when scrollY is below 0. For example, scrollY -200 with finalY 150
                // would overshoot past 0, so the fling is cut to stop at 0.
                if (getScrollY() + finalY < 0) { // 将要滑过头, 头部需要完全展示
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (0 - getScrollY()));
                } else if (getScrollY() + finalY  < scrollRange.getMaxValue()) { // 如果头部没有完全滑入
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (scrollRange.getMaxValue() - getScrollY()));
                }
            }
        } else if (velocity < 0) {
            // For an upward-revealing fling where the content is on its first item: with scrollY
            // 300, p.y -100 and finalY -500, targetScrollY = 300 - (-100 + 500) = -100.
            if (p.x == 0 && p.y > finalY) { // 内部将要滑动到顶部
                int targetScrollY = getScrollY() - (p.y - finalY);
                if (targetScrollY <= scrollRange.getMaxValue()) {
                    if (targetScrollY >= 0) { // 滑过头, 外部超出内部部分
                        scroller.abortAnimation();
                        // The distance combines the header's travel to 0 with the content's own
                        // offset p.y, which updateFling takes from the content first for this
                        // direction.
                        scroller.startScroll(0, 0, 0, (0 - (getScrollY()) + p.y));
                    } else {
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, (scrollRange.getMinValue() - (getScrollY()) + p.y));
                    }
                }
            }
        }
    }

    /**
     * Chooses a stop from the velocity sign and the current scrollY, then runs it as a fling.
     * Example for zero velocity with max 300 and min -200: scrollY 180 is above 150 and goes to
     * max, -120 is below -100 and goes to min, and 40 goes to 0.
     */
    protected void forceFling (int velocity) {
        if (getScrollY() == scrollRange.getMaxValue()) { // ignore
            return;
        } else {
            // 速度为0, 全滑入或者隐藏
            // 速度大于0, 全滑入或者全隐藏
            // 速度小于0, 全滑入或者全展示
            boolean flag = false;
            if (velocity > 0) {
                if (getScrollY() <= 0) {
                    flag = true;
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (0 - getScrollY()));
                } else if (getScrollY() <= scrollRange.getMaxValue()) {
                    flag = true;
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (scrollRange.getMaxValue() - getScrollY()));
                }
            } else if (velocity < 0) {
                if (getScrollY() < 0) {
                    flag = true;
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (scrollRange.getMinValue() - getScrollY()));
                } else if (getScrollY() < scrollRange.getMaxValue()) {
                    flag = true;
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, (0 - getScrollY()));
                }
            } else {
                if (getScrollY() < scrollRange.getMaxValue()) {
                    if (getScrollY() > scrollRange.getMaxValue() / 2) {
                        flag = true;
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, (scrollRange.getMaxValue() - getScrollY()));
                    } else if (getScrollY() < scrollRange.getMinValue() / 2) {
                        flag = true;
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, (scrollRange.getMinValue() - getScrollY()));
                    } else {
                        flag = true;
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, (0 - getScrollY()));
                    }
                }
            }
            // No animation starts when no branch picked a target, such as zero velocity with
            // scrollY at or above max.
            if (flag) {
                runFlingScroller();
            }
        }
    }
}
