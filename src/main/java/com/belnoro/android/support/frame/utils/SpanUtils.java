package com.belnoro.android.support.frame.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/**
 * 拼接带样式的文字: each setter styles the segment appended last, e.g.
 * {@code new SpanUtils().append("a").setFontSize(40).appendSpace(8).append("b").create()}.
 */
public class SpanUtils {

	private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

	/** start of the segment appended last */
	private int mStart;

	/**
	 * Appends text; null appends nothing but still starts a new (empty) segment.
	 */
	public SpanUtils append(CharSequence text) {
		mStart = mBuilder.length();
		if (text != null) {
			mBuilder.append(text);
		}
		return this;
	}

	/**
	 * Appends a blank of the given width in pixels.
	 */
	public SpanUtils appendSpace(int size) {
		mStart = mBuilder.length();
		mBuilder.append(" ");
		mBuilder.setSpan(new SpaceSpan(size), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/**
	 * 字体大小(px)
	 */
	public SpanUtils setFontSize(int size) {
		setSpan(new AbsoluteSizeSpan(size, false));
		return this;
	}

	public SpanUtils setForegroundColor(int color) {
		setSpan(new ForegroundColorSpan(color));
		return this;
	}

	private void setSpan(Object span) {
		if (mBuilder.length() > mStart) {
			mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public SpannableStringBuilder create() {
		return mBuilder;
	}

	private static class SpaceSpan extends ReplacementSpan {
		private final int width;

		SpaceSpan(int width) {
			this.width = width;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return width;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		}
	}
}
