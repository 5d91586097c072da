/*
 * Paints a white rounded card with a one-pixel border as this view's background and holds one thin
 * separator line as its only child. The corner radius is the scaled width of cLayout, and the
 * background drawable is built again only when that width changes during a measure. setSpPosition
 * sets the separator's top offset, which is applied on the next measure and used at layout.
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

public class BGview extends ViewGroup {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0,
			ViewLayout.FILL);
	/**
	 * The separator frame is the full 1060 width and 1 unit high.
	 */
	private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.SH);
	/**
	 * No child uses this frame; only its scaled width is read, as the corner radius.
	 */
	private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	/**
	 * Holds the radius of the current background, so onMeasure can tell when the drawable must be
	 * built again.
	 */
	private int cSize = -1;
	private int spPosition = 0;
	private int lineColor = 0xffe4e4e4;
	private int borderColor = 0xffdddddd;
	private View sp;

	public BGview(Context context) {
		super(context);
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		addView(sp);

		cSize = 10;
		this.setBackgroundDrawable(getBGDrawable(cSize));

	}

	/**
	 * This only stores the value; it reaches spLayout at the next onMeasure and does not itself
	 * ask for a new layout.
	 */
	public void setSpPosition(int position) {
		spPosition = position;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);

		spLayout.scaleToBounds(standardLayout).measureView(sp);
		// The position is stored as given, with no scaling in this method, after spLayout has been
		// scaled.
		spLayout.topOffset = spPosition;
		cLayout.scaleToBounds(standardLayout);
		// Building the background again only on a change avoids new drawables on every measure; a
		// scaled width of 15 against a stored 10 gives a new drawable with radius 15.
		if (cLayout.width != cSize) {
			cSize = cLayout.width;
			this.setBackgroundDrawable(getBGDrawable(cSize));
		}
		// Unlike the sibling views, the measured size is the raw size from the specs, not the root
		// frame's size.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		spLayout.layoutView(sp);
	}

	/**
	 * RoundRectShape takes eight values, an x and y radius for each of the four corners, so every
	 * corner gets the same radius.
	 */
	private float[] getRad(float rad) {
		float[] r = new float[8];
		for (int i = 0; i < 8; i++) {
			r[i] = rad;
		}
		return r;
	}

	@SuppressWarnings("deprecation")
	private Drawable getBGDrawable(int size) {
		float insert = 1;
		RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null);
		ShapeDrawable fill = new ShapeDrawable(fillShape);
		fill.getPaint().setColor(0xffffffff);
		fill.getPaint().setStyle(Paint.Style.FILL);

		// The border shape is a rounded rectangle with a hole inset by 1 on each side and the same
		// radii, so filling it paints only a one-pixel ring; the white fill sits under it as the
		// first layer.
		RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert),
				getRad(size));
		ShapeDrawable border = new ShapeDrawable(borderShape);
		border.getPaint().setColor(borderColor);
		border.getPaint().setStyle(Paint.Style.FILL);
		return new LayerDrawable(new Drawable[] { fill, border });
	}
}
