package com.belnoro.android.support.frame.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件尺寸相关
 */
public class ViewUtil {
	private ViewUtil() {}

	/**
	 * The view's size: its laid-out size when it has one, else its fixed layout size, else (for
	 * match_parent) the parent's real size less the parent's padding, looking up at most
	 * {@code depth} parents, else its measured size (at the width found, if any).
	 */
	public static Size getRealSize(View view, int depth) {
		if (view == null) {
			return new Size(0, 0);
		}
		int width = view.getWidth();
		int height = view.getHeight();
		if (width > 0 && height > 0) {
			return new Size(width, height);
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (width <= 0) {
			width = fromParams(view, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width, depth, true);
		}
		if (height <= 0) {
			height = fromParams(view, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height, depth, false);
		}
		if (width < 0 || height < 0) {
			// A width found is measured at exactly, so wrapped text counts all its lines.
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(width < 0 ? spec : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), spec);
			if (width < 0) width = view.getMeasuredWidth();
			if (height < 0) height = view.getMeasuredHeight();
		}
		return new Size(width, height);
	}

	/** -1 means "measure it" */
	private static int fromParams(View view, int param, int depth, boolean horizontal) {
		if (param > 0) {
			return param;
		}
		if (param == ViewGroup.LayoutParams.MATCH_PARENT && depth > 0) {
			ViewParent parent = view.getParent();
			if (parent instanceof View) {
				View p = (View) parent;
				Size size = getRealSize(p, depth - 1);
				return horizontal ? Math.max(0, size.getWidth() - p.getPaddingLeft() - p.getPaddingRight())
						: Math.max(0, size.getHeight() - p.getPaddingTop() - p.getPaddingBottom());
			}
		}
		return -1;
	}

	/**
	 * Measures the view unbounded (wrap content) and returns the measured size.
	 */
	public static Size getMeasureSize(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/**
	 * The number of lines the TextView's text takes at the given width.
	 */
	public static int getTextViewLines(TextView textView, int width) {
		int textWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
		if (textWidth <= 0) {
			return 0;
		}
		CharSequence text = textView.getText();
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), textWidth)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
				.setIncludePad(textView.getIncludeFontPadding())
				.build();
		return layout.getLineCount();
	}

	/**
	 * The start of the text that fits on one line of the given width, e.g. the first screen line.
	 */
	public static String calculateTextPreScreen(String text, Paint paint, int width) {
		if (text == null || width <= 0) {
			return "";
		}
		int count = paint.breakText(text, true, width, null);
		return text.substring(0, count);
	}

	/**
	 * Whether the touch falls inside the view on screen.
	 */
	public static boolean isContain(View view, MotionEvent ev) {
		if (view == null || ev == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x <= location[0] + view.getWidth()
				&& y >= location[1] && y <= location[1] + view.getHeight();
	}

	/** Shows or hides the view; nothing for a null view or the state it already has. */
	public static void setVisibility(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public static void setImageResource(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	public static void setImageDrawable(ImageView view, Drawable drawable) {
		if (view != null) {
			view.setImageDrawable(drawable);
		}
	}
}
