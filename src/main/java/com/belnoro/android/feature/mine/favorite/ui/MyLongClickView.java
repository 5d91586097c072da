/*
 * Lays out the icon buttons of the favorites long-press menu side by side: cancel, top and clock
 * images, each center-cropped on an R.color.trans background. onMeasure scales a standard
 * ViewLayout to the measured bounds, then scales the three child layouts and measures each image
 * through them. onLayout places the images with those same child layouts, so it depends on
 * onMeasure having run first. The image views are public so the caller can swap icons, hide one
 * and attach click handlers.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.feature.mine.R;

public class MyLongClickView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			955, 285, 1080, 1920, 63, 810, ViewLayout.CW);

	/**
	 * Each child is 285 by 285, and the third argument steps 0, 335, 670 across the three. 285
	 * plus a 50 gap gives 335, and 670 plus 285 ends at 955, the standard layout's first argument.
	 */
	private ViewLayout cancleLayout = standardLayout.createChildLT(285,  
			285, 0, 0, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);

	private ViewLayout topLayout = standardLayout.createChildLT(285, 285, 335,
			0, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);

	private ViewLayout clockLayout = standardLayout.createChildLT(285, 285, 670, 0,
			ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);

	public ImageView topImageView;
	public ImageView cancleImageView;
	public ImageView clockImageView;

	public MyLongClickView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.trans));

		topImageView = new ImageView(context);
		topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		topImageView.setImageResource(R.mipmap.my_fav_top);
		addView(topImageView);

		cancleImageView = new ImageView(context);
		cancleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cancleImageView.setImageResource(R.mipmap.my_fav_cancel);
		addView(cancleImageView);

		clockImageView = new ImageView(context);
		clockImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		clockImageView.setImageResource(R.mipmap.my_fav_clock);
		addView(clockImageView);
		
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);

        standardLayout.scaleToBounds(w, h).scaleChildLayouts(topLayout,
        		cancleLayout, clockLayout);

        topLayout.measureView(topImageView);
        cancleLayout.measureView(cancleImageView);
        clockLayout.measureView(clockImageView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	topLayout.layoutView(topImageView);
        cancleLayout.layoutView(cancleImageView);
        clockLayout.layoutView(clockImageView);
    }

}
