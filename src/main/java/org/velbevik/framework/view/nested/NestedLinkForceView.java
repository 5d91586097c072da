/*
 * Makes scrolling that stops between the header's rest points continue on to one of them. The rest
 * points are scroll position 0 and the range maximum and minimum. After the base class sets up a
 * fling, buildFlingScroller swaps any fling that would stop short of a rest point for a fixed
 * scroll onto it. A drag can end with no fling, or a fling can stop off all three rest points. In
 * those cases onScrollEnd and onFlingEnd pass the last fling velocity to forceFling, which picks a
 * target and runs it through the base fling runner.
 */
package org.velbevik.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.OverScroller;

/**
 * 1.当fling时，在接近两端的时候，自动滚动到两端
 * 2.当scroll停止时，用户滚动进行自动check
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

    /**
     * The base fling starts at 0, so getFinalY is the signed fling distance. The replacement
     * scrolls also start at 0, so updateFling's per-step deltas and its direction test on
     * getFinalY still hold. Upward example: scrollY 20, max 100 and distance 50 would end at 70,
     * short of max, so the fling becomes a scroll of +80 onto max. A fling that already reaches
     * max is left as built.
     */
    @Override
    public void buildFlingScroller(OverScroller scroller, int velocity) {
        super.buildFlingScroller(scroller, velocity);

        Point contentOffset = getContentOffset();
        int distance = scroller.getFinalY();
        if (velocity > 0) {
            //不在顶部
            if (getScrollY() != scrollRange.getMaxValue()) {
                //如果fling过程中，将要没过头部
                if (getScrollY() + distance < 0) {
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, -getScrollY());
                } else if (getScrollY() + distance < scrollRange.getMaxValue()) {
                    //如果fling过程中，将要没过尾部
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, scrollRange.getMaxValue() - getScrollY());
                }
            }
        } else if (velocity < 0) {//手势向下滚动
            /*
            规定：
                1.首先在头部下拉时子View不可以下移
                2.对于代码中的逻辑，在子View已经滚动了的前提下，且头部没有完全展开
                3.否则在未滚动子View或者滚动了整个头部的前提下，可以下移子View
             */
            if (contentOffset.x == 0 && contentOffset.y > distance) {
                // Content whose first item is at position 0 first takes back its offset y, and the
                // header gets only offset.y - distance. Example: scrollY 80, offset.y -10 and
                // distance -60 give the header 50, so it would end at 30.
                int finalScrollY = getScrollY() - (contentOffset.y - distance);
                if (finalScrollY <= scrollRange.getMaxValue()) {
                    if (finalScrollY >= 0) {
                        scroller.abortAnimation();
                        // Lands on 0. With the example numbers dy is -80 - 10 = -90: the content's
                        // 10 and the header's 80.
                        scroller.startScroll(0, 0, 0, 0 - getScrollY() + contentOffset.y);
                    } else {
                        scroller.abortAnimation();
                        // The fling would pass 0, so it goes on to the range minimum instead,
                        // still adding the content's share.
                        scroller.startScroll(0, 0, 0, scrollRange.getMinValue() - getScrollY() + contentOffset.y);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while scrollY is at the maximum. A positive velocity goes to 0 from at or below
     * 0, otherwise to max. A negative velocity goes to min from below 0, otherwise to 0.
     * runFlingScroller is called directly, not startFling, so the scroller set here is kept and
     * lastFlingVelocity is not changed.
     */
    protected void forceFling(int velocity) {
        if (getScrollY() != scrollRange.getMaxValue()) {
            boolean doForce = false;
            if (velocity > 0) {
                //不在顶部
                if (getScrollY() <= 0) {
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, 0 - getScrollY());
                    doForce = true;
                } else if (getScrollY() <= scrollRange.getMaxValue()) {
                    //如果fling过程中，将要没过尾部
                    scroller.abortAnimation();
                    scroller.startScroll(0, 0, 0, scrollRange.getMaxValue() - getScrollY());
                    doForce = true;
                }
            } else {
                //手势向下滚动
                if (velocity < 0) {
                    //外部已经拉出头部
                    if (getScrollY() < 0) {
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, scrollRange.getMinValue() - getScrollY());
                        doForce = true;
                    } else if (getScrollY() < scrollRange.getMaxValue()) {
                        //没拉出头部，但是头部收缩了
                        scroller.abortAnimation();
                        scroller.startScroll(0, 0, 0, 0 - getScrollY());
                        doForce = true;
                    }
                } else {
                    //非滑动状态
                    if (getScrollY() < scrollRange.getMaxValue()) {
                        // With no velocity the position snaps by halves. Example: with max 200 and
                        // min -100, scrollY 120 goes to max, -60 goes to min and 30 goes to 0.
                        if (getScrollY() > scrollRange.getMaxValue() / 2) {
                            scroller.abortAnimation();
                            scroller.startScroll(0, 0, 0, scrollRange.getMaxValue() - getScrollY());
                            doForce = true;
                        } else if (getScrollY() < scrollRange.getMinValue() / 2) {
                            scroller.abortAnimation();
                            scroller.startScroll(0, 0, 0, scrollRange.getMinValue() - getScrollY());
                            doForce = true;
                        } else {
                            scroller.abortAnimation();
                            scroller.startScroll(0, 0, 0, 0 - getScrollY());
                            doForce = true;
                        }
                    }
                }
            }

            if(doForce){
                runFlingScroller();
            }

        }

    }

    @Override
    protected void onScrollStart() {
        //Do nth.
    }

    /**
     * Called from onStopNestedScroll. lastFlingVelocity is reset to 0 when a nested scroll starts,
     * so a drag with no fling snaps by halves.
     */
    @Override
    protected void onScrollEnd() {
        if (!isFling() && getScrollY() != 0 && getScrollY() != scrollRange.getMaxValue() && getScrollY() != scrollRange.getMinValue()) {
            //屏幕停止滚动，如果没有fling才触发对齐
            forceFling(getLastFlingVelocity());
        }
    }

    @Override
    protected void onFlingStart() {
        //Do nth.
    }

    /**
     * Runs from stopFling. A fling that ends between rest points carries on toward one of them in
     * its own direction.
     */
    @Override
    protected void onFlingEnd() {
        if (getScrollY() != 0 && getScrollY() != scrollRange.getMaxValue() && getScrollY() != scrollRange.getMinValue()) {
            //瞬间停止滚动了，触发对齐
            forceFling(getLastFlingVelocity());
        }
    }
}
