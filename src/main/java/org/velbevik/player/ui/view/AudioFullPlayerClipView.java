/*
 * Draws a row of up to 50 filled orange blocks across the view's width, one per pair of keys 0–99
 * in the SparseArray passed to setClipData. setClipData stores the data, derives the block width
 * from the view's current width and requests a redraw. onDraw then fills each block whose pair has
 * a positive value.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 音频剪辑片段的展示控件
 */
public class AudioFullPlayerClipView extends View {

    /**
     * Fill paint shared by every block drawn in onDraw; it is configured once in init.
     */
    private Paint mCirclePointPaint; // 剪辑片段画笔
    /**
     * Block width in pixels: one fiftieth of the view width, read when setClipData is called.
     */
    private int itemSize;
    /**
     * Keys 0–99 are read in pairs; a missing key or a value of zero or less counts as empty.
     */
    private SparseArray<Integer> data;

    public AudioFullPlayerClipView(Context context) {
        super(context);
        init(context);
    }

    public AudioFullPlayerClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioFullPlayerClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mCirclePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePointPaint.setColor(Color.parseColor("#FFB843"));

        mCirclePointPaint.setAntiAlias(true);
        mCirclePointPaint.setFilterBitmap(true);
        mCirclePointPaint.setStyle(Paint.Style.FILL);
    }

    public void setClipData(SparseArray<Integer> clipData) {
        data = clipData;
        // The width is read at call time and is not recomputed on resize. Before layout it is 0,
        // so every block has zero width. For example, a width of 500 gives itemSize 10.
        itemSize = (int) (getWidth() / 50.0);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.size() == 0) {
            return;
        }

        // 每两个数据位对应一个色块，任一位有值即绘制
        for (int i = 0; i < 100; i = i + 2) {
            // A block is skipped only when both keys of its pair are empty.
            if ((data.get(i) == null || data.get(i) <= 0) && (data.get(i + 1) == null || data.get(i + 1) <= 0)) {
                continue;
            }

            // Integer arithmetic places the block for pair i at itemSize * i / 2. With itemSize 10
            // and i = 4 it spans x 20 to 30 over the full height.
            canvas.drawRect(itemSize * i / 2, 0, itemSize * i / 2 + itemSize, getHeight(), mCirclePointPaint);
        }

    }
}
