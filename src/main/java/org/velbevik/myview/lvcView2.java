/*
 * Builds the same icon-then-label row as lvcView, with the same child setup, colour, size and
 * padding. It has only setType and setValue, which write the icon and the text separately.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;

/**
 * A count with its icon in front (comments, likes) in the reply item views: setType sets the
 * icon, setValue the text.
 */
public class lvcView2 extends LinearLayout {

	private ImageView typeView;
	private TextView valueView;

	public lvcView2(Context context) {
		// Shares the two-argument setup with a null attrs value.
		this(context, null);
	}

	public lvcView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		typeView = new ImageView(context);
		addView(typeView);
		valueView = new TextView(context);
		valueView.setIncludeFontPadding(false);
		valueView.setSingleLine();
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The text colour comes from the color_text_info resource.
		valueView.setTextColor(getResources().getColor(R.color.color_text_info));
		// The left gap is 4dp times the density, truncated to whole pixels, for example 12 px at
		// 3.0.
		valueView.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(valueView);
	}

	public void setType(int resId) {
		typeView.setImageResource(resId);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}
}
