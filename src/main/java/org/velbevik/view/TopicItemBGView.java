/*
 * Draws a card background as a white rounded rectangle with a one-unit border, and places a single
 * child view, sp, inside it. The constructor builds the drawable once with radius 10. onMeasure
 * scales the layouts to the given size and rebuilds the drawable only when the scaled corner size
 * changes. onLayout then places sp at the offset set through setSpPosition.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.framework.view.ViewLayout;

class TopicItemBGView extends ViewGroup {
	private ViewLayout standardLayout;
	
	private ViewLayout spLayout;
	private ViewLayout cLayout;
	
	private View sp;
	/**
	 * Corner radius of the current background, compared with cLayout's scaled width so the
	 * drawable is only rebuilt on a change.
	 */
	private int cSize; 
	
	private int spPosition;
	
	private int lineColor;
	private int borderColor;
	
	public TopicItemBGView(Context context) {
		super(context);
		
		standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
		
		spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.SH);
		cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		
		cSize = -1;
		
		spPosition = 0;
		
		lineColor = 0xffe4e4e4;
		borderColor = 0xffdddddd;
		
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		
		addView(sp);
		
		cSize = 10;
		setBackgroundDrawable(getBGDrawable(cSize));
	}
	
	public void setSpPosition(int p){
		spPosition = p;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		spLayout.scaleToBounds(standardLayout);
		spLayout.measureView(sp);
		// Stored after measureView, so a new position only moves sp when onLayout places it.
		spLayout.topOffset = spPosition;
		
		cLayout.scaleToBounds(standardLayout);
		// Example: if the base width of 10 scales to 15, cSize becomes 15 and a new drawable is
		// built; a width of 10 keeps the constructor's drawable.
		if(cLayout.width != cSize){
			cSize = cLayout.width;
			setBackgroundDrawable(getBGDrawable(cSize));
		}
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		spLayout.layoutView(sp);
	}

	private float[] getRad(float size){
		float r[] = new float[8];
		// RoundRectShape takes eight radii, an x and y pair for each corner, so equal values give
		// four even corners.
		for (int i = 0; i < 8; i++) {
			r[i] = size;
		}
		return r;
	}
	
	private Drawable getBGDrawable(int size){
		float insert = 1.0f;
		
		RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null);
		ShapeDrawable fill = new ShapeDrawable(fillShape);
		fill.getPaint().setColor(0xffffffff);
		fill.getPaint().setStyle(Paint.Style.FILL);
		
		// The inner rectangle is inset by insert on every side with the same radii, so this layer
		// paints only a thin ring of borderColor over the white fill.
		RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert), getRad(size));
		ShapeDrawable border = new ShapeDrawable(borderShape);
		border.getPaint().setColor(borderColor);
		border.getPaint().setStyle(Paint.Style.FILL);
		
		LayerDrawable d = new LayerDrawable(new Drawable[]{fill, border});
		
		return d;
	}
}
