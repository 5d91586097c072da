/*
 * Shows one picture slot, with the btn_picadd image by default and a small count badge over its
 * top-right corner. Both children are placed by ViewLayout boxes on a 280 by 280 design grid that
 * onMeasure scales to the real size. setTexts drives the badge, and callers reach the image
 * through the public picImageView field.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class ReplyPicView extends ViewGroup{

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(280, 280, 280, 280, 0, 0, ViewLayout.FILL);
	private ViewLayout picLayout = standardLayout.createChildLT(280, 280,0,0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The badge box spans x 220 to 270 and y 20 to 70, leaving 10 design units to the right edge
	 * and 20 above it.
	 */
	private ViewLayout numLayout = standardLayout.createChildLT(50, 50, 220, 20,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	public ImageView picImageView;
	public RedTextView picNumTextView;

	public ReplyPicView(Context context) {
		super(context);
		picImageView=new ImageView(context);
		picImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picImageView.setImageResource(R.mipmap.btn_picadd);
		addView(picImageView);
		picNumTextView=new RedTextView(context);
		// The badge starts hidden until setTexts receives a non-zero count.
		picNumTextView.setVisibility(View.GONE);
		picNumTextView.setIncludeFontPadding(false);
		picNumTextView.setGravity(Gravity.CENTER);
		picNumTextView.setTextSize(TextSizeManager.getInstance().getTextSize(7));
		picNumTextView.setTextColor(getResources().getColor(R.color.textss));
		addView(picNumTextView);
	}

	public void setTexts(int num){
		// A count of 0 hides the badge; any other value, negative ones included, shows as its
		// decimal text, so 3 shows "3" and -1 shows "-1".
		if(num==0)picNumTextView.setVisibility(View.GONE);
		else{
			picNumTextView.setVisibility(View.VISIBLE);
			picNumTextView.setText(String.valueOf(num));
			picNumTextView.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(picLayout, numLayout);
		picLayout.measureView(picImageView);
		numLayout.measureView(picNumTextView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		picLayout.layoutView(picImageView);
		numLayout.layoutView(picNumTextView);
	}

}
