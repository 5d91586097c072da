/*
 * Shows a centered sending card over a transparent full-size group: a background, a spinning
 * ProgressBar, and a status text that starts as 发送中... (sending). setTexts can replace the text.
 * Positions come from a 1080 by 1920 reference that onMeasure scales, and onLayout reuses the
 * scaled layouts. The background is added first, so it is drawn under the spinner and the text.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class UpLoadingView extends ViewGroup {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
			ViewLayout.CW);
	private ViewLayout backLayout = standardLayout.createChildBaseH(435, 460, 750, 0.5f, -0.5f,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout progressLayout = 
			standardLayout.createChildBaseH(160, 160, 860, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT| ViewLayout.SLT);
	private ViewLayout textLayout = standardLayout.createChildBaseH(280, 60, 1050, 0.5f, -0.5f,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

	private View backView;
	private ProgressBar progressBar;
	private TextView textView;

	public UpLoadingView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.color_trans));
		backView = new View(context);
		backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.up_back));
		addView(backView);
		
		progressBar = new ProgressBar(context);
		addView(progressBar);

		textView = new TextView(context);
		textView.setText("发送中...");
		textView.setMaxLines(1);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.default_text_color));
		addView(textView);
	}

	public void setTexts(int index) {
		// Shows a count of uploaded images; for example, setTexts(3) gives 已上传3张图片 (3 images
		// uploaded). The number is used as given.
		textView.setText("已上传" + index + "张图片");
	}
	
	public void setTexts(String textString) {
		// Shows the given text as it is, limited to one line.
		textView.setText(textString);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// All three layouts are scaled from the reference before any child is measured. The group
		// then takes the scaled reference size.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(textLayout, backLayout, progressLayout);

		backLayout.measureView(backView);
		progressLayout.measureView(progressBar);
		textLayout.measureView(textView, 0, 0).saveMeasureSize(textView);

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is placed in the box scaled in onMeasure. The order of these calls does not
		// change drawing, which follows the order the children were added.
		textLayout.layoutView(textView);
		backLayout.layoutView(backView);
		progressLayout.layoutView(progressBar);
	}

}
