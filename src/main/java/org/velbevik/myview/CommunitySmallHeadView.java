/*
 * Strip of three equal cells in a 1080 by 130 design row, each with a light grey background and an
 * icon. The first cell also shows a number beside its icon. All seven child layouts hang off one
 * root layout. onMeasure scales the root to the given size, rescales every child layout from it in
 * one call, then measures each view with its layout. onLayout places the views from the same
 * layouts.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class CommunitySmallHeadView extends ViewGroup{
	
	//standard
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130, 1080, 130, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	/**
	 * Cells start at x 0, 360 and 720 and each is 360 wide, so together they span the 1080 width
	 * exactly.
	 */
	private ViewLayout guanzhuLayout = standardLayout.createChildLT(360, 130, 0, 0, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public View guanzhuView;
	
	private ViewLayout fatieLayout = standardLayout.createChildLT(360, 130, 360, 0, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public View fatieView;
	
	private ViewLayout fasixinLayout = standardLayout.createChildLT(360, 130, 720, 0, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public View fasixinView;
	
	/**
	 * Icons are 66 tall at top 32, which centres them vertically in the 130 row: (130 - 66) / 2 =
	 * 32.
	 */
	private ViewLayout guanzhuImageLayout = standardLayout.createChildLT(200, 66, 50, 32, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public ImageView guanzhuImageView;
	/**
	 * The image runs from 50 to 250 and the number from 250 to 360, so together they fill the
	 * first cell with a 50 margin on the left only.
	 */
	private ViewLayout guanzhuNumberLayout = standardLayout.createChildLT(110, 66, 250, 32, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    public TextView guanzhuNumberTextView;
	/**
	 * At x 440 = 360 + 80 the 200-wide icon is centred in the second cell, since (360 - 200) / 2 =
	 * 80; the third icon uses 720 + 80 = 800 the same way.
	 */
	private ViewLayout fatieImageLayout = standardLayout.createChildLT(200, 66, 440, 32, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public ImageView fatieImageView;
	private ViewLayout fasixinImageLayout = standardLayout.createChildLT(200, 66, 800, 32, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
	public ImageView fasixinImageView;
    
	
	public CommunitySmallHeadView(Context context) {
		super(context);
		
		// Backgrounds are added before the icons and text, so with the default drawing order they
		// are drawn underneath them.
		guanzhuView = new View(context);
		guanzhuView.setBackgroundColor(0xFFF9F9F9);
		addView(guanzhuView);
		
		fatieView = new View(context);
		fatieView.setBackgroundColor(0xFFF9F9F9);
		addView(fatieView);
		
		fasixinView = new View(context);
		fasixinView.setBackgroundColor(0xFFF9F9F9);
		addView(fasixinView);
		
		guanzhuImageView = new ImageView(context);
		guanzhuImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		guanzhuImageView.setImageResource(R.mipmap.btn_newlike);
	    addView(guanzhuImageView);
	    
	    guanzhuNumberTextView = new TextView(context);
	    guanzhuNumberTextView.setSingleLine();
	    guanzhuNumberTextView.setIncludeFontPadding(false);
	    guanzhuNumberTextView.setTextColor(this.getResources().getColor(R.color.color_text_dark));
	    guanzhuNumberTextView.setGravity(Gravity.CENTER);
	    addView(guanzhuNumberTextView);
	    
	    fatieImageView = new ImageView(context);
	    fatieImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    fatieImageView.setImageResource(R.mipmap.btn_newcomment);
	    addView(fatieImageView);
	    
	    fasixinImageView = new ImageView(context);
	    fasixinImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    fasixinImageView.setImageResource(R.mipmap.btn_newsend);
	    addView(fasixinImageView);
		
	}
 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getSize(widthMeasureSpec);
        int y = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds( x, y)
        .scaleChildLayouts(guanzhuNumberLayout,guanzhuLayout, fatieLayout, fasixinLayout,
                guanzhuImageLayout,fatieImageLayout,fasixinImageLayout);
        // Text size is applied before measuring so the measured width follows the current size
        // setting; saveMeasureWidth then hands that width back to the number's layout.
        guanzhuNumberTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        guanzhuNumberLayout.measureView(guanzhuNumberTextView,0,MeasureSpec.EXACTLY).saveMeasureWidth(guanzhuNumberTextView);
        guanzhuLayout.measureView(guanzhuView);
        fatieLayout.measureView(fatieView);
        fasixinLayout.measureView(fasixinView);
        guanzhuImageLayout.measureView(guanzhuImageView);
        fatieImageLayout.measureView(fatieImageView);
        fasixinImageLayout.measureView(fasixinImageView);
		
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    guanzhuNumberLayout.layoutView(guanzhuNumberTextView);
		guanzhuLayout.layoutView(guanzhuView);
		fatieLayout.layoutView(fatieView);
		fasixinLayout.layoutView(fasixinView);
		guanzhuImageLayout.layoutView(guanzhuImageView);
		fatieImageLayout.layoutView(fatieImageView);
		fasixinImageLayout.layoutView(fasixinImageView);
	}

}
