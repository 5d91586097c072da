/*
 * Draws a white rounded card with a one-pixel border as this view's background, plus a thin
 * separator line as its only child view. The corner radius comes from cLayout, a 10-unit square
 * scaled with the rest of the layout, and the background drawable is rebuilt during measuring
 * whenever that scaled width differs from cSize. The separator's vertical position comes from
 * spPosition, which is applied as an offset on the next measure pass.
 */
package org.velbevik.myview;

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

class FuliTopicItemBGView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
	private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.SH);
	private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private View sp;
	
	/**
	 * Corner radius the current background was built with; -1 until the constructor builds the
	 * first one with 10, then replaced by the scaled width of cLayout.
	 */
	private int cSize = -1;
	private int spPosition = 0;

	private int lineColor = 0xffe4e4e4;
	private int borderColor = 0xffdddddd;

	public FuliTopicItemBGView(Context context) {
		super(context);
		
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		addView(sp);
		
		cSize = 10;
		setBackgroundDrawable(getBGDrawable(cSize));
	}

	/**
	 * Only stores the value; it takes effect the next time onMeasure runs, because nothing here
	 * requests a new layout.
	 */
	public void setSpPosition(int p) {
		this.spPosition = p;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(w, h);
		spLayout.scaleToBounds(standardLayout);
		spLayout.measureView(sp);
		// The offset is stored after measuring and before onLayout calls layoutView on the
		// separator.
		spLayout.topOffset = spPosition;

		cLayout.scaleToBounds(standardLayout);

		// rebuild the background only when the scaled corner radius changes
		if (cLayout.width != cSize) {
			cSize = cLayout.width;
			setBackgroundDrawable(getBGDrawable(cSize));
		}

		// Reports the raw spec sizes whatever the measure mode.
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The separator is the only child; the card itself is drawn by the background drawable.
		spLayout.layoutView(sp);
	}
	
	/**
	 * RoundRectShape expects eight values, an x and y radius for each of the four corners, so
	 * every corner gets the same radius; size 10 gives ten in all eight slots.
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
		fill.getPaint().setColor(0xffffffff);
		fill.getPaint().setStyle(Paint.Style.FILL);
		
		// The inset rectangle is one pixel from each edge and the inner corners use the same
		// radii, so this shape is a ring one pixel wide that follows the card outline.
		RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert), getRad(size));
		ShapeDrawable border = new ShapeDrawable(borderShape);
		border.getPaint().setColor(borderColor);
		border.getPaint().setStyle(Paint.Style.FILL);
		
		// Layers draw in array order, so the border ring sits on top of the white fill.
		LayerDrawable d = new LayerDrawable(new Drawable[] {fill, border});
		
		return d;
	}
	
}
