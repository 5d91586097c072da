/*
 * Shows a title of up to two lines inside a row scaled from a 640x88 reference, inset 20 reference
 * units from the left. onMeasure measures the title at text size 3 and records its real height in
 * the title layout. It then copies that layout's heightOffset to the row, so the row follows the
 * text's height, and rescales the title layout to the adjusted row. Subclasses can reach
 * standardLayout and titleView directly.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class SingleTextItemView extends ViewGroup {
	protected ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 88, 640, 88, 0, 0, ViewLayout.CW);
	private ViewLayout titleLayout = standardLayout.createChildBaseV(600, 32, 20, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	protected TextView titleView;

	public SingleTextItemView(Context context) {
		super(context);

		this.titleView = new TextView(context);
		this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.titleView.setMaxLines(2);
		this.titleView.setIncludeFontPadding(false);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setLineSpacing(0, 1.0f);
		this.addView(this.titleView);

		this.setBackgroundColor(this.getResources().getColor(R.color.color_default_background));
		this.titleView.setTextColor(this.getResources().getColor(R.color.color_text_default));
	}

	public void setText(String text) {
		this.titleView.setText(text);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Clearing the offset first makes each pass start from the reference height rather than
        // from the previous pass's adjusted one.
        this.standardLayout.heightOffset = 0;
		this.standardLayout.scaleToBounds(widthSize, heightSize);
		this.titleLayout.scaleToBounds(this.standardLayout);
		this.titleView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		this.titleView.measure(this.titleLayout.getWidthMeasureSpec(), this.titleLayout.getHeightMeasureSpec(0));
		this.titleLayout.setRealHeight(this.titleView.getMeasuredHeight());
		this.standardLayout.heightOffset = this.titleLayout.heightOffset;
        this.titleLayout.scaleToBounds(this.standardLayout);
		this.titleLayout.setRealHeight(this.titleView.getMeasuredHeight());

		this.setMeasuredDimension(this.standardLayout.getWidth(), this.standardLayout.getHeight());
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.titleLayout.layoutView(this.titleView);
	}
}
