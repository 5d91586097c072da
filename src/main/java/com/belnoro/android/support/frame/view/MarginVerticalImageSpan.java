package com.belnoro.android.support.frame.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * An image centred on the text line of the TextView, drawn at the size of the bounds, with the
 * bounds' left offset as a margin on both sides and its top offset as a downward shift.
 */
public class MarginVerticalImageSpan extends ReplacementSpan {

	private final Drawable mDrawable;
	private final Rect mBounds;
	private final Paint.FontMetricsInt mFontMetrics;

	public MarginVerticalImageSpan(Drawable drawable, Rect bounds, TextView textView) {
		mDrawable = drawable;
		mBounds = bounds == null ? new Rect() : new Rect(bounds);
		mDrawable.setBounds(0, 0, mBounds.width(), mBounds.height());
		mFontMetrics = textView.getPaint().getFontMetricsInt();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (fm != null) {
			fm.ascent = mFontMetrics.ascent;
			fm.descent = mFontMetrics.descent;
			fm.top = mFontMetrics.top;
			fm.bottom = mFontMetrics.bottom;
		}
		return mBounds.width() + mBounds.left * 2;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.descent + fm.ascent) / 2 - mBounds.height() / 2 + mBounds.top;
		canvas.save();
		canvas.translate(x + mBounds.left, transY);
		mDrawable.draw(canvas);
		canvas.restore();
	}
}
