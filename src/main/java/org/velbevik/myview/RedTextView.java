/*
 * A TextView that paints a filled circle behind its text, making a count badge. setCommonText
 * hides the badge for 0 and shows larger counts capped at "99+". The circle colour comes from a
 * colour resource id resolved once in initPaint.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;

public class RedTextView extends TextView {
	private Paint mPaint;
	
	/**
	 * Holds a colour resource id, not a colour value; initPaint turns it into a colour through
	 * getResources().getColor.
	 */
	private int color = R.color.message_name_color;

	public void setColor(int color) {
		this.color = color;
	}

	public RedTextView(Context context, int color) {
		super(context);
		this.color = color;
		initPaint();
	}

	public RedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public RedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public RedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaint();
	}

	public RedTextView(Context context) {
		// Uses message_name_color as the default badge colour.
		this(context, R.color.message_name_color);
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(color));
		mPaint.setAntiAlias(true);
	}

	public void setCommonText(int num) {
		if (num == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			// For example 150 shows "99+" and 42 shows "42".
			if (num > 99) {
				setText("99+");
			} else {
				setText(String.valueOf(num));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the larger side, so the circle fills the view and is clipped on the
		// shorter side; for example 60x40 gives radius 30.
		int radius = getWidth() > getHeight() ? getWidth() / 2 : getHeight() / 2;
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
		// The circle is drawn before super.onDraw, so the text is painted on top of it.
		super.onDraw(canvas);
	}
}
