/*
 * Placeholder view that shows the bg_empty_favorite image inside a 1080 by 1080 reference frame,
 * rescaled to whatever size the view is measured at.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

class EmptyFavoriteView extends ViewGroup {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1080, 1080, 1080, 0, ViewLayout.FILL | ViewLayout.SAM);
    /**
     * The image is 808 by 965 reference units and is placed by the fractional arguments 0.5 and
     * -0.5 on each axis.
     */
    private ViewLayout bgLayout = standardLayout.createChildBase(808, 965, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CS);

    private ImageView bgView;
    public EmptyFavoriteView(Context context) {
        super(context);
        bgView = new ImageView(context);
        bgView.setImageResource(R.drawable.bg_empty_favorite);
        addView(bgView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);

        // The root must be scaled to the measured size first, since the image layout is scaled
        // against it.
        bgLayout.scaleToBounds(standardLayout).measureView(bgView);

        setMeasuredDimension(standardLayout.width, standardLayout.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bgLayout.layoutView(bgView);
    }
}
