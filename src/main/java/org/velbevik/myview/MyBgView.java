/*
 * Fills the view with a light grey rounded box. When showArrow is set, the box starts 6 dp lower
 * and a small triangle drawn in that top strip points up out of it.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The light rounded box behind a reply's comments; with showArrow a small arrow at its top left
 * points up at the reply.
 */
public class MyBgView extends View {

	private static final int BG_COLOR = 0xfff4f4f4;

	private final boolean showArrow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Path arrow = new Path();

	public MyBgView(Context context, boolean showArrow) {
		super(context);
		this.showArrow = showArrow;
		paint.setColor(BG_COLOR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		// The arrow's 6 dp strip is taken off the top of the box; without the arrow, the box fills
		// the whole view.
		float arrowHeight = showArrow ? 6 * density : 0;
		rect.set(0, arrowHeight, getWidth(), getHeight());
		canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
		if (showArrow) {
			arrow.reset();
			// The triangle's base runs from 12 dp to 24 dp along the box's top edge, with its tip
			// at 18 dp on the view's top edge; at density 2 that is 24, 36 and 48 px.
			arrow.moveTo(12 * density, arrowHeight);
			arrow.lineTo(18 * density, 0);
			arrow.lineTo(24 * density, arrowHeight);
			arrow.close();
			canvas.drawPath(arrow, paint);
		}
	}
}
