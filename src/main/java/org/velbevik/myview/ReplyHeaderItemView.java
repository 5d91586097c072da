/*
 * Shows an icon and a short label side by side, centered as one group across the view's width.
 * onMeasure scales a 264×130 reference frame, sets the label size and measures both children. It
 * then moves both boxes sideways by the same amount so the group sits in the middle, and onLayout
 * places the children at the moved boxes.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class ReplyHeaderItemView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(264, 130, 264, 130, 0, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	// 图标imageview
	private ViewLayout iconLayout = standardLayout.createChildBaseV(42, 42, 63, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	// textview
	private ViewLayout textViewLayout = standardLayout.createChildBaseV(180, 110, 112, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ImageView imageView;
	private TextView textView;

	public ReplyHeaderItemView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		addView(imageView);

		textView = new TextView(context);
		textView.setIncludeFontPadding(false);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(context.getResources().getColor(R.color.text_hint_color));
		textView.setGravity(Gravity.CENTER);
		addView(textView);
	}

	/**
	 * Takes a drawable resource id, shown center-cropped inside the icon box.
	 */
	public void setIcon(int resourceId) {
		imageView.setImageResource(resourceId);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize);
		standardLayout.scaleChildLayouts(iconLayout, textViewLayout);
		
		// The label size is set in pixels on every measure, so it follows TextSizeManager's
		// current value.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX
				, TextSizeManager.getInstance().getTextSizePX(5));
		iconLayout.measureView(imageView);
		textViewLayout.measureView(textView,textViewLayout.getHeightMeasureSpec(0),textViewLayout.getHeightMeasureSpec(0)).saveMeasureSize(textView);
		// center icon and text horizontally as one group
		int vOffset = (widthSize - (textViewLayout.getRight()  - iconLayout.getLeft()))/2;
		 // Both boxes get the same offset, so the gap between them is kept. The offset is taken
		 // from the icon's left edge so that edge lands at vOffset; in the example above it is 17
		 // - 63 = -46.
		 textViewLayout.leftOffset =  iconLayout.leftOffset = vOffset - iconLayout.getLeft();
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		textViewLayout.layoutView(textView);
		iconLayout.layoutView(imageView);
	}

}
