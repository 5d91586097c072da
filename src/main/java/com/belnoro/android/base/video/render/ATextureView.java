/*
 * A TextureView with the same sizing rule as its surface counterpart: a positive explicit video
 * size is used as the measured size and the parent's specs are ignored; otherwise a MeasureHelper
 * fits the current media to those specs.
 */
package com.belnoro.android.base.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.video.utils.L;

public class ATextureView extends TextureView{
    private MeasureHelper measureHelper;
    private VideoAttach videoAttach;
    protected int mVideoWidth;
    protected int mVideoHeight;
    public ATextureView(Context context) {
        super(context);
        init();
    }
    public ATextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ATextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        measureHelper = new MeasureHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.d("xxxxxxxxxxxxx:onMeasure");
        // The explicit size wins, e.g. setVideoSize(640, 360) measures exactly 640x360 even inside
        // a smaller parent.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        } else {
            // The view rotation is truncated to whole degrees; if the attach does not match the
            // current media, the helper keeps its previous result, which is 0x0 before any
            // measure.
            measureHelper.prepareMeasure(widthMeasureSpec, heightMeasureSpec, (int) getRotation(), videoAttach);
            setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
        }
    }
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }
    public void setVideoAttach(VideoAttach attach) {
        videoAttach = attach;
    }
}
