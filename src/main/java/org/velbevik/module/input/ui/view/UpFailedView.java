/*
 * Shows a centered send-failure card over a transparent full-size group: a background, a failure
 * icon and the text 发送失败 (send failed). Positions are given against a 1080 by 1920 reference that
 * onMeasure scales to the given size. onLayout reuses those scaled layouts, so it depends on a
 * measure pass having run first. Children are added as background, icon, then text, so the
 * background is drawn beneath the other two.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class UpFailedView extends ViewGroup {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
			ViewLayout.CW);
	private ViewLayout backLayout = standardLayout.createChildBaseH(435, 460, 750, 0.5f, -0.5f,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout failedLayout = standardLayout.createChildBaseH(180, 180, 880, 0.5f, -0.5f,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout textLayout = standardLayout.createChildBaseH(280, 60, 1050, 0.5f, -0.5f,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

	private View backView;
	private ImageView failedView;
	private TextView textView;
	
	public UpFailedView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.color_trans));
		backView = new View(context);
		backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.up_back));
		addView(backView);
		
		//失败
		failedView = new ImageView(context);
		// CENTER_CROP fills the icon box and crops the image when its aspect ratio differs.
		failedView.setScaleType(ScaleType.CENTER_CROP);
		failedView.setImageResource(R.mipmap.upload_failed);
		addView(failedView);
		
		//文字
		textView = new TextView(context);
		textView.setText("发送失败");
		// The message is kept to a single line inside its scaled box.
		textView.setMaxLines(1);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.default_text_color));
		addView(textView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// All three child layouts are scaled from the reference before any child is measured. The
		// group then takes the scaled reference size, whatever the spec mode.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(failedLayout, backLayout, textLayout);

		backLayout.measureView(backView);
		failedLayout.measureView(failedView);
		textLayout.measureView(textView, 0, 0).saveMeasureSize(textView);
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		backLayout.layoutView(backView);
		failedLayout.layoutView(failedView);
		textLayout.layoutView(textView);
	}

}
