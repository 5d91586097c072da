/*
 * Builds a rounded white card background with a thin border ring and holds one child view meant as
 * a divider line. The constructor adds the divider and installs a layered drawable, while
 * measuring rescales a fixed reference layout to the offered size.
 */
package org.velbevik.widget;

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

	private View sp;
	/**
	 * Reference layout of 1060 by 200 anchored at the top-left; onMeasure rescales it to the real
	 * bounds.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0,
					ViewLayout.FILL);
	private int cSize = -1;
	private int spPosition = 0;

	// 分割线颜色
	private int lineColor = 0xffe4e4e4;

	private int borderColor = 0xffdddddd;

	public TopicItemBGView(Context context) {
		super(context);
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		addView(sp);
		cSize = 10;
		setBackgroundDrawable(getBGDrawable(cSize));
	}

	public void setSpPosition(int position) {
		this.spPosition = position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever the mode, so the view takes exactly the size its parent
		// offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(w, h);

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * RoundRectShape takes eight values, an x and y radius per corner; size 10 rounds all four
	 * corners by 10.
	 */
	private float[] getRad(float size) {
		float rad[] = new float[8];
		for (int i = 0; i < 8; i++) {
			rad[i] = size;
		}
		return rad;
	}

	// white rounded fill with a 1px rounded border ring layered on top
	private Drawable getBGDrawable(int size) {
		RoundRectShape r = new RoundRectShape(getRad(size), null, null);
		ShapeDrawable d = new ShapeDrawable(r);
		d.getPaint().setColor(0xffffffff);
		d.getPaint().setStyle(Paint.Style.FILL);

		// A 1-pixel inset on every side with matching inner radii leaves only a thin ring to fill.
		RoundRectShape f = new RoundRectShape(getRad(size), new RectF(1, 1, 1,
				1), getRad(size));
		ShapeDrawable sd = new ShapeDrawable(f);
		sd.getPaint().setColor(borderColor);
		sd.getPaint().setStyle(Paint.Style.FILL);
		// Later layers draw on top, so the border ring is painted over the white fill.
		return new LayerDrawable(new Drawable[] { d, sd });
	}
}
