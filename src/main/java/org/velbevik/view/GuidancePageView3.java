/*
 * Shows one ImageView filling a 640 by 1163 design layout on a fixed opaque background colour, and
 * can hold an Activity handed in through addActivity. Measuring rescales standardLayout to the
 * parent's spec sizes, derives imageLayout from it and measures the image. Layout then places the
 * image from those values, so it relies on the preceding measure pass.
 */
package org.velbevik.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.framework.view.ViewLayout;

public class GuidancePageView3 extends ViewGroup {
	private Activity activity;
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 1163, 640, 1163, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout imageLayout = standardLayout.createChildLT(640, 1163, 0, 0, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	
	private ImageView imageview;
	
	public GuidancePageView3(Context context) {
		
		super(context);
		
		setBackgroundColor(0xff005cb3);
		
		imageview = new ImageView(context);
		
		addView(imageview);
		
		imageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}
	
	public void addActivity(Activity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		imageLayout.scaleToBounds(standardLayout);
		imageLayout.measureView(imageview);
		
		// Reports standardLayout's scaled size rather than the spec sizes, so the view's size
		// follows whatever scaleToBounds produced from width and height.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		imageLayout.layoutView(imageview);
		
	}	
}
