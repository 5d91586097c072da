/*
 * Draws a section title row: a small search-tag icon followed by a line of text, each placed by a
 * ViewLayout box defined on a 1080 by 100 design grid and scaled to the real size in onMeasure.
 * setTitle only changes the text. Measuring sizes both children and lets the title's measured
 * height set the row's height, and onLayout then places them.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class ProgramTitleView  extends ViewGroup{

	private TextView titleView;
	private ImageView imageView;
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 100, 1080, 100, 0, 0, ViewLayout.CW);
	/**
	 * In design units the icon spans x 15 to 55 and the title starts at 65, leaving a 10-unit gap;
	 * the title runs to 1065 of the 1080 width.
	 */
	private ViewLayout titleLayout = standardLayout.createChildLT(1000, 40, 65, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout imageLayout = standardLayout.createChildLT(40, 40, 15, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	public ProgramTitleView(Context context) {
		super(context);
		imageView=new ImageView(context);
		imageView.setBackgroundResource(R.mipmap.icon_searchtag);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);
		
		titleView=new TextView(context);
		titleView.setTextColor(context.getResources().getColor(R.color.color_text_default));
		titleView.setIncludeFontPadding(false);
		addView(titleView);
		
	}
	public void setTitle(String title){
		titleView.setText(title);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		titleView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		titleLayout.scaleToBounds(standardLayout).measureView(titleView, View.MeasureSpec.EXACTLY, 0).saveMeasureHeight(titleView);
		// Copying the title's offset to the root makes the row's height follow the title's
		// measured height, and the title box is then rescaled against the adjusted root.
		standardLayout.heightOffset = titleLayout.heightOffset;
		titleLayout.scaleToBounds(standardLayout).saveMeasureHeight(titleView);
		imageLayout.scaleToBounds(standardLayout).measureView(imageView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			titleLayout.layoutView(titleView);
			imageLayout.layoutView(imageView);
		}
	}

}
