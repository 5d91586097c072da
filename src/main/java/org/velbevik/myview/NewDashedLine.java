/*
 * Strokes a 1 dp grey dashed line horizontally across the view, halfway down its height, for the
 * full width.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A grey dashed line across the middle of the view, between the sections of the personal page.
 */
public class NewDashedLine extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public NewDashedLine(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffdddddd);
		paint.setStrokeWidth(density);
		// A 4 dp dash followed by a 2 dp gap, repeated; at density 2 that is 8 px of line and 4 px
		// of space.
		paint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 2 * density }, 0));
		// Uses a software layer so the canvas that draws the path applies the dash effect.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line is recomputed from the current width and height on each draw; a 200 by 10 view
		// gets a line from (0, 5) to (200, 5).
		path.reset();
		path.moveTo(0, getHeight() / 2f);
		path.lineTo(getWidth(), getHeight() / 2f);
		canvas.drawPath(path, paint);
	}
}
