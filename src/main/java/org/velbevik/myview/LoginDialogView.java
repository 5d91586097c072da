/*
 * Draws a login prompt card: a centered message, a horizontal divider, and below it cancel and
 * login labels separated by a vertical divider. Each child has a fixed rectangle in a 913 by 489
 * design grid held by ViewLayout. onMeasure scales the grid to the size in the measure spec and
 * measures each child from its scaled rectangle. onLayout places the children at those rectangles,
 * so it depends on a measure pass having run first. The child views are public fields for callers
 * to reach.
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

public class LoginDialogView extends ViewGroup {
	
	/**
	 * Design grid of 913 by 489; the child rectangles below give width, height, left and top in
	 * these units.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(913, 489, 913, 489, 0, 0,
			ViewLayout.CW);
	private ViewLayout textViewLayout = standardLayout.createChildLT(913, 328, 0, 0,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout lineLayout = standardLayout.createChildLT(913, 4, 0, 328,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * Vertical divider 4 wide at x 454, between cancel (x 0 to 454) and login (starting at x 458),
	 * placed just under the horizontal line at y 328.
	 */
	private ViewLayout divideLineLayout = standardLayout.createChildLT(4, 159, 454, 332,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout loginLayout = standardLayout.createChildLT(454, 159, 458, 328,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout cancleLayout = standardLayout.createChildLT(454, 159, 0, 328,
			ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public TextView textView;
	public View lineImageView,divideLineImageView;
	public TextView cancleTextView,loginTextView;
	
	@SuppressWarnings("deprecation")
	public LoginDialogView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dialog_back));
		textView = new TextView(context);
		textView.setText("您没有登录，还不能参加活动哦!\n赶紧去登录吧!");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		textView.setTextColor(getResources().getColor(R.color.standard_2));
		addView(textView);
		
		lineImageView = new View(context);
		lineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
		addView(lineImageView);
		
		divideLineImageView = new View(context);
		divideLineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
		addView(divideLineImageView);

		cancleTextView = new TextView(context);
		cancleTextView.setText("取消");
		cancleTextView.setGravity(Gravity.CENTER);
		cancleTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		cancleTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(cancleTextView);

		loginTextView = new TextView(context);
		loginTextView.setText("登录");
		loginTextView.setGravity(Gravity.CENTER);
		loginTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		loginTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(loginTextView);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// scaleToBounds returns the scaled parent, which then applies its scale to each child
		// layout; this has to happen before any measureView call reads the children's sizes.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(cancleLayout, textViewLayout, lineLayout, divideLineLayout,
				loginLayout);
		cancleLayout.measureView(cancleTextView);
		textViewLayout.measureView(textView);
		lineLayout.measureView(lineImageView);
		divideLineLayout.measureView(divideLineImageView);
		loginLayout.measureView(loginTextView);
		// Reports the scaled grid size rather than the raw spec size.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the rectangles computed in onMeasure; the l, t, r and b arguments are not read.
		cancleLayout.layoutView(cancleTextView);
		textViewLayout.layoutView(textView);
		lineLayout.layoutView(lineImageView);
		divideLineLayout.layoutView(divideLineImageView);
		loginLayout.layoutView(loginTextView);
	}
}
