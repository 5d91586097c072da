// Stand-in for the PhotoDraweeView library (a zoomable Fresco view the app carried in its own
// package; no registry serves it), written from the app's callers: the picture is shown whole and
// a tap on it is reported; there is no pinch zoom.
package com.belnoro.android.support.frame.thirdparty.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalvofen.ajframe.thirdparty.photodraweeview.OnPhotoTapListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoTapListener mPhotoTapListener;
    private GestureDetector mTapDetector;
    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                    return true;
                }
                return false;
            }
        });
    }

    /** The size of the picture now shown. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mTapDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled || mPhotoTapListener != null;
    }
}
