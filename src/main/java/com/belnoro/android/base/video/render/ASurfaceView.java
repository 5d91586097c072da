/*
 * A SurfaceView whose measured size comes either from an explicit video size or, when none is set,
 * from a MeasureHelper that fits the current media to the layout specs. The VideoAttach set on it
 * decides whether that helper accepts the playing media.
 */
package com.belnoro.android.base.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.video.utils.L;

public class ASurfaceView extends SurfaceView {
    /**
     * Created in init, which every constructor calls, so it is never null by the time onMeasure
     * runs.
     */
    private MeasureHelper measureHelper;

    private VideoAttach videoAttach;
    protected int mVideoWidth;
    protected int mVideoHeight;

    public ASurfaceView(Context context) {
        super(context);
        init();
    }

    public ASurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        measureHelper = new MeasureHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.d("xxxxxxxxxxxxx:onMeasure");
        // Both values must be positive; a width or height of zero falls through to the helper.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        } else {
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
