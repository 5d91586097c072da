/*
 * Draws a white rounded card with a 1-pixel border and a thin horizontal separator line placed at
 * a configurable top offset. onMeasure scales the design layouts to the size it is given, measures
 * the separator and stores its offset. It rebuilds the background only when the scaled corner
 * radius differs from the cached one. onLayout then places the separator, so setSpPosition must be
 * called before a measure pass to have an effect.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.framework.view.ViewLayout;

class HotVoteTopicItemBGView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
	private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.SH);
	/**
	 * A 10x10 child layout used only to turn the design corner radius of 10 into a scaled pixel
	 * width.
	 */
	private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private View sp;
	
	/**
	 * Cached corner radius of the current background; it starts at -1 and the constructor sets it
	 * to 10.
	 */
	private int cSize = -1;
	private int spPosition = 0;
	private int lineColor = 0xffe4e4e4;
	private int borderColor = 0xffdddddd;
	
	public HotVoteTopicItemBGView(Context context) {
		super(context);	
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		addView(sp);
		cSize = 10;
		// Until the first measure, the background uses the unscaled radius of 10.
		setBackgroundDrawable(getBGDrawable(cSize));
	}
	
	public void setSpPosition(int _sPosition)
	{
		spPosition = _sPosition;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		
		spLayout.scaleToBounds(standardLayout);
		spLayout.measureView(sp);
		// The offset is set on every measure, after measureView, so the latest setSpPosition value
		// applies when onLayout calls layoutView.
		spLayout.topOffset = spPosition;
		
		// rebuild the background only when the scaled corner radius changes
		cLayout.scaleToBounds(standardLayout);
		if (cLayout.width != cSize) {
			cSize = cLayout.width;
			setBackgroundDrawable(getBGDrawable(cSize));
		}
		
		setMeasuredDimension(width, height);
	}

	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		spLayout.layoutView(sp);
	}

	/**
	 * RoundRectShape takes eight radii, an x and a y for each of four corners; all are set to the
	 * same size so every corner is circular.
	 */
	private float[] getRad(float size) {
		float[] r = new float[8];
		for (int i = 0; i < 8; i++) {
			r[i] = size;
		}
		
		return r;
	}
	private Drawable getBGDrawable(int size) {
		
		float insert = 1;
		RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null);					
		ShapeDrawable fill = new ShapeDrawable(fillShape);
		fill.getPaint().setColor(Color.WHITE);
		fill.getPaint().setStyle(Paint.Style.FILL);
		
		// The outer rounded rect, minus a hole inset 1 pixel on each side with the same radii,
		// leaves a 1-pixel ring; the white fill shows through the hole.
		RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert), getRad(size));
		ShapeDrawable border = new ShapeDrawable(borderShape);
		border.getPaint().setColor(borderColor);
		border.getPaint().setStyle(Paint.Style.FILL);
		
		// Fill is the first layer and border the second, so the ring is drawn over the fill's
		// edge.
		return new LayerDrawable(new Drawable[] {fill, border});
	}
}
