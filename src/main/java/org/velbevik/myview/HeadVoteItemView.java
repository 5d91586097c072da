/*
 * Shows a single-line, centred vote-count banner on a light grey strip, laid out from a 1080×69
 * design frame. setText fills in the number. onMeasure scales the frame and the text slot to the
 * given bounds and reapplies the text size on each pass, and onLayout places the text from that
 * result.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class HeadVoteItemView extends ViewGroup {
	private TextView textView;

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 69,
					1080, 69, 0, 0, ViewLayout.LT
							| ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The text slot is 588 of the 1080 design units wide and the full 69 units high.
	 */
	private ViewLayout textLayout = standardLayout.createChildBaseH(588, 69, 0,
			0.5f, -0.5f, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);

	public HeadVoteItemView(Context context) {
		super(context);

		// Opaque light grey background.
		setBackgroundColor(0xfff4f4f4);

		textView = new TextView(context);
		textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.vote_head_shape));
		textView.setTextColor(context.getResources().getColor(
				R.color.color_default_background));
		textView.setIncludeFontPadding(false);
		textView.setSingleLine();
		textView.setGravity(Gravity.CENTER);
		// Long text is cut with an ellipsis at the end, since the view is single-line.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		addView(textView);
	}

	public void setText(int text) {
		// The number sits inside a fixed Chinese sentence; e.g. setText(3) shows 您今日还能投3票.
		textView.setText("您今日还能投" + String.valueOf(text) + "票");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height).scaleChildLayouts(
				textLayout);

		// Reading the size from TextSizeManager on every measure lets a change to the global text
		// size apply on the next layout pass.
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(4));

		textLayout.measureView(textView);

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The banner's only child is placed from the slot computed in onMeasure.
		textLayout.layoutView(textView);
	}
}
