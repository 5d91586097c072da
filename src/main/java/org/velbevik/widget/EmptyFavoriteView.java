/*
 * Stacks a HomeUserView header above a fixed background image, using a 1080 by 1592 template.
 * onMeasure scales the template to the size passed in and measures both children from their scaled
 * child templates, and onLayout places them.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.HomeUserView;

public class EmptyFavoriteView extends ViewGroup {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1592, 1080, 1592, 0, 0,ViewLayout.CW);
    /**
     * The image starts at 512, where the 512-unit-high header ends, and stops at 1524 of the 1592
     * design height.
     */
    private ViewLayout bgLayout = standardLayout.createChildLT(1080, 1012, 0, 512, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout homeUserLayout = standardLayout.createChildLT(1080, 512, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    /**
     * Public so the owner can reach the header view directly.
     */
    public HomeUserView mHomeUserView;
    private ImageView bgView;

    public EmptyFavoriteView(Context context) {
        super(context);
        mHomeUserView = new HomeUserView(context);
        addView(mHomeUserView);

        bgView = new ImageView(context);
        bgView.setImageResource(R.mipmap.bg_empty_favorite_new);
        addView(bgView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       int widthSize = MeasureSpec.getSize(widthMeasureSpec);
       int heightSize = MeasureSpec.getSize(heightMeasureSpec);
       standardLayout.scaleToBounds(widthSize,heightSize);
        bgLayout.scaleToBounds(standardLayout).measureView(bgView);
        homeUserLayout.scaleToBounds(standardLayout).measureView(mHomeUserView);
       // Reports the scaled template size, so the view takes exactly the spec sizes whatever their
       // modes.
       setMeasuredDimension(standardLayout.width,standardLayout.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bgLayout.layoutView(bgView);
        homeUserLayout.layoutView(mHomeUserView);
    }
}
