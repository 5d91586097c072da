/*
 * Draws a square marker for each spot on a horizontal track. Each marker's x is the spot's start
 * point divided by totalTime, scaled to the view width. setSpotHotArray only copies the list and
 * does not redraw. setTotalTime redraws only when the value changes and spots exist.
 */
package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.base.bean.ReviewSplitBean;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;

import java.util.ArrayList;

public class VideoSpotView extends View {
    private double totalTime;
    private Paint mCirclePointPaint;
    private ArrayList<ReviewSplitBean.ReviewSplitItemBean> mSpotArray;
    /**
     * Side of each square in pixels; at 0 the squares have no area.
     */
    public int itemSize;

    public VideoSpotView(Context context) {
        super(context);
        mSpotArray = new ArrayList<>();
        init(context);
    }


    public VideoSpotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpotArray = new ArrayList<>();
        init(context);
    }

    public VideoSpotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpotArray = new ArrayList<>();
        init(context);
    }

    public void setTotalTime(double totalTime) {
        if (this.totalTime == totalTime) {
            return;
        }
        this.totalTime = totalTime;
        if (ListUtil.exist(mSpotArray)) {
            invalidate();
        }
    }
    /**
     * Copies the items into this view's own list, so later changes to the caller's list don't
     * reach the drawing.
     */
    public void setSpotHotArray(ArrayList<ReviewSplitBean.ReviewSplitItemBean> mSpotArray) {
        this.mSpotArray.clear();
        this.mSpotArray.addAll(mSpotArray);
    }

    private void init(Context context) {
        mCirclePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePointPaint.setColor(Color.parseColor("#FFB843"));
        mCirclePointPaint.setAntiAlias(true);
        mCirclePointPaint.setFilterBitmap(true);
        mCirclePointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero total time would divide by zero below, and zero width leaves nothing to draw.
        if (getWidth() == 0 || totalTime == 0) {
            return;
        }

        for (int i = 0; i < mSpotArray.size(); i++) {
            ReviewSplitBean.ReviewSplitItemBean point = mSpotArray.get(i);
            double progress = NumberUtil.stod(point.getStartPoint()) / totalTime;
            progress = Math.min(1, progress);
            // Example: width 500, itemSize 10, totalTime 100. Start "50" gives progress 0.5 and
            // cx=min(490,250)=250. Start "150" is capped at 1, giving cx=min(490,500)=490, so the
            // square stays inside the view. Each square is centered vertically.
            float cx = (float) Math.min(getWidth() - itemSize, getWidth() * progress);
            canvas.drawRect(cx, (float) (getHeight() / 2.0 - itemSize / 2.0), cx + itemSize, (float) (getHeight() / 2.0 + itemSize / 2.0), mCirclePointPaint);
        }
    }


}
