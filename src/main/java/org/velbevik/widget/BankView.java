/*
 * Draws a card background: a white rounded fill with a thin grey rounded border, both with corner
 * radius 10, built once in the constructor and set as the view's background. onMeasure scales its
 * layout to the given bounds and reports exactly the spec sizes.
 */
package org.velbevik.widget;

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

public class BankView extends ViewGroup {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
	private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.SH);
	private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	/**
	 * Corner radius for the background shapes, set to 10 before getBGDrawable reads it.
	 */
	private int cSize = -1;
	private int spPosition = 0;
	private int lineColor = 0xffe4e4e4;
	private int borderColor = 0xffdddddd;

	private View sp;

	public BankView(Context context) {
		super(context);
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		addView(sp);

		cSize = 10;
		setBackgroundDrawable(getBGDrawable(cSize));

	}

	public void setSpPosition(int position) {
		spPosition = position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height);

		// The spec sizes are used whatever the mode; AudioTopicItemView supplies them through
		// bgLayout.measureView.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * RoundRectShape takes eight values, an x and y radius for each of the four corners, so
	 * filling all eight with the same value gives even round corners.
	 */
	private float[] getRad(float size) {
		float[] rad = new float[8];
		for (int i = 0; i < rad.length; i++) {
			rad[i] = size;
		}
		return rad;
	}

	// white rounded fill with a 1px rounded border ring layered on top
	private Drawable getBGDrawable(int size) {

		RoundRectShape rrs = new RoundRectShape(getRad(size), null, null);
		ShapeDrawable sd = new ShapeDrawable(rrs);
		sd.getPaint().setColor(Color.WHITE);
		sd.getPaint().setStyle(Paint.Style.FILL);

		// The 1-pixel inset with inner radii cuts out the middle and leaves a ring. Because later
		// LayerDrawable layers draw over earlier ones, the ring sits on top of the white fill.
		RoundRectShape rrs1 = new RoundRectShape(getRad(size), new RectF(1, 1, 1, 1), getRad(size));
		ShapeDrawable sd1 = new ShapeDrawable(rrs1);
		sd1.getPaint().setColor(borderColor);
		sd1.getPaint().setStyle(Paint.Style.FILL);

		Drawable[] ladd = new Drawable[] { sd, sd1 };
		return new LayerDrawable(ladd);
	}

}
