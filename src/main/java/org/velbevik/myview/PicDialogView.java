/*
 * Lays out a two-option picture panel on an 883×381 canvas: a camera row ("拍照") on top, a 1-unit
 * divider, and a choose-from-album row below. The three child views are public fields, so code
 * that holds the panel can reach them directly. onMeasure applies the text size, scales the
 * ViewLayout boxes to the given size and measures each child, and onLayout places the children
 * from the same boxes.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 
 * 底部图片弹出对话框
 * 
 */
public class PicDialogView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(883, 381, 883, 381, 0, 0,
					ViewLayout.CW);

	/**
	 * The divider sits at y=190 between the two rows: 0–190 for the first row and 191–381 for the
	 * second, since 190 + 1 + 190 = 381.
	 */
	private ViewLayout lineLayout = standardLayout.createChildLT(883, 1, 0,
			190, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Each text row is inset 50 units and is 833 wide, so it ends exactly at the 883-unit right
	 * edge.
	 */
	private ViewLayout cameraTextLayout = standardLayout.createChildLT(833,
			190, 50, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout photoTextLayout = standardLayout.createChildLT(833, 190,
			50, 191, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	public View lineView;
	public TextView cameraTextView;
	public TextView photoTextView;

	public PicDialogView(Context context) {

		super(context);
		setBackgroundColor(this.getResources().getColor(
				R.color.default_text_color));
		lineView = new View(context);
		lineView.setBackgroundColor(this.getResources().getColor(
				R.color.line_gray_colors));
		addView(lineView);
		cameraTextView = new TextView(context);
		cameraTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		cameraTextView.setText("拍照");
		// Each row gets its own pic_background drawable, separate from the panel's background
		// colour.
		cameraTextView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.pic_background));
		cameraTextView.setTextColor(this.getResources().getColor(
				R.color.topic_name_color));
		addView(cameraTextView);
		photoTextView = new TextView(context);
		photoTextView.setText("从相册中选取");
		photoTextView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.pic_background));
		photoTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		photoTextView.setTextColor(this.getResources().getColor(
				R.color.topic_name_color));
		addView(photoTextView);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Both row labels use TextSizeManager size 2 and are set again on every measure pass.
		cameraTextView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
		photoTextView.setTextSize(TextSizeManager.getInstance().getTextSize(2));

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(
				lineLayout, cameraTextLayout, photoTextLayout);
		lineLayout.measureView(lineView);
		cameraTextLayout.measureView(cameraTextView);
		photoTextLayout.measureView(photoTextView);
		// The panel sizes itself from the scaled canvas rather than from the incoming measure
		// specs.
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lineLayout.layoutView(lineView);
		cameraTextLayout.layoutView(cameraTextView);
		photoTextLayout.layoutView(photoTextView);
	}
}
