/*
 * Shows one full-size ImageView over a fixed opaque background colour, sized from a 640 by 1163
 * design layout. Each measure pass rescales standardLayout to the size parts of the parent's
 * specs, derives imageLayout from it and measures the image. onLayout then places the image with
 * the sizes from that pass, so measuring must come before layout.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.framework.view.ViewLayout;

public class GuidancePageView1 extends ViewGroup {
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 1163, 640, 1163, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout imageLayout = standardLayout.createChildLT(640, 1163, 0, 0, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	
	private ImageView imageview;
	
	public GuidancePageView1(Context context) {
		
		super(context);
		
		setBackgroundColor(0xFF005CB3);

		imageview = new ImageView(context);
		
		addView(imageview);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		imageLayout.scaleToBounds(standardLayout);
		imageLayout.measureView(imageview);
		
		// The reported size is standardLayout's scaled size rather than the raw spec sizes.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		imageLayout.layoutView(imageview);
		
	}	
}
