/*
 * Shows a single centered line of status text at the foot of a list, choosing its wording and
 * color from the base view's moreState. Sizes come from a 640x80 design grid that ViewLayout
 * scales to the measured bounds. The font size is derived from the scaled text band on every
 * measure pass.
 */
package org.velbevik.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class MoreView extends BaseMoreView {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(640, 80, 640, 80, 0, 0, ViewLayout.CW);
	/**
	 * The 40-high band starts 20 below the top of the 80-high row, so it sits vertically centered
	 * with 20 spare above and below.
	 */
	private ViewLayout textLayout = standardLayout.createChildLT(640, 40, 0,
			20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private TextView moreTextView;

	public MoreView(Context context) {
		super(context);
		this.moreTextView = new TextView(context);
		this.moreTextView.setIncludeFontPadding(false);
		// 居中
		this.moreTextView.setGravity(Gravity.CENTER);
		addView(this.moreTextView);
	}

	private void setTip(String tip) {
		this.moreTextView.setText(tip);
	}

	private void setTip(String tip, int color) {
		this.moreTextView.setText(tip);
		this.moreTextView.setTextColor(color);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		this.standardLayout.scaleToBounds(width, height);
		this.textLayout.scaleToBounds(this.standardLayout);
		// The size is raw pixels: a 40px text band gives
		// a 32px font, leaving room inside the band.
		this.moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textLayout.height*0.8f);
		// With a multiplier of 0 the font's own spacing drops out, so each line is exactly the
		// added 0.8×band amount tall, matching the font size.
		this.moreTextView.setLineSpacing(this.textLayout.height*0.8f, 0.0F);
		this.textLayout.measureView(this.moreTextView);
		setMeasuredDimension(this.standardLayout.width,
				this.standardLayout.height);
	}

	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		// Placement comes wholly from textLayout as scaled in onMeasure, so a measure pass must
		// come first; the l, t, r, b arguments are not used.
		this.textLayout.layoutView(this.moreTextView);
	}

	public void onSetMoreState(int moreState, int oldMoreState) {
		// Switches on the moreState field rather than the moreState argument; a value outside 0 to
		// 5 leaves the current text and color as they are. Only state 3 uses the brief text color.
		switch (this.moreState) {
		case 0:
			setTip(MORE_TIP_NONE,getContext().getResources().getColor(
					R.color.color_text_default));
			break;
		case 1:
			setTip(MORE_TIP_NORMAL,getContext().getResources().getColor(
					R.color.color_text_default));
			break;
		case 2:
			setTip(MORE_TIP_LOADING,getContext().getResources().getColor(
					R.color.color_text_default));
			break;
		case 3:
			setTip(MORE_TIP_NO_MORE,getContext().getResources().getColor(
					R.color.color_text_brief));
			break;
		case 4:
			setTip(MORE_TIP_ERROR,getContext().getResources().getColor(
					R.color.color_text_default));
			break;
		case 5:
			setTip(MORE_TIP_SEARCH_NO_MORE,getContext().getResources().getColor(
					R.color.color_text_default));
			break;
		default:
			break;
		}
	}

}
