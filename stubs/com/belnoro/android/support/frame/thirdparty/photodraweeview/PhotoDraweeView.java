// Stand-in for PhotoDraweeView, the zoomable Fresco view (me.relex photodraweeview) that the tree
// carried as a copy under support.frame.thirdparty; no file holds it and no registry serves it.
// It shows its image as a plain SimpleDraweeView, without pinch zoom; update keeps the image size.
package com.belnoro.android.support.frame.thirdparty.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes the loaded image's size (the real view fits its zoom bounds to it). */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        invalidate();
    }
}
