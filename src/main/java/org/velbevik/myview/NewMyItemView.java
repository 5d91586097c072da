/*
 * Shows a tile with an icon, a one-line name and a red number badge, sized from a 528x110
 * reference layout scaled in onMeasure. setValue fills all three and stores flag, and setNumber
 * updates only the badge. Both hide the badge for counts of zero or less. When flag is true,
 * onMeasure rewrites the children's left margins so the group sits centred with wider gaps.
 * onLayout then places each child at those margins.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class NewMyItemView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(528, 110, 528, 110, 0, 0, ViewLayout.CW);
	private ViewLayout iconLayout = standardLayout.createChildBaseV(48, 48, 123, 0.5f, -0.5f, ViewLayout.LEFT|ViewLayout.CW|ViewLayout.SLT);
	private ViewLayout nameLayout = standardLayout.createChildBaseV(160, 110, 195, 0.5f, -0.5f, ViewLayout.LEFT|ViewLayout.CW|ViewLayout.SLT);
	private ViewLayout numberLayout = standardLayout.createChildBaseV(55, 55, 385, 0.4474f, -0.5f, ViewLayout.LEFT|ViewLayout.CW|ViewLayout.SLT);

	private ImageView iconImageView;
	private TextView nameTextView;
	private RedTextView redTextView;
	/**
	 * Set only by setValue and read in onMeasure to choose the centred arrangement.
	 */
	private boolean flag;

	public NewMyItemView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.home_find_shape));
		iconImageView = new ImageView(context);
		iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(iconImageView);

		nameTextView = new TextView(context);
		nameTextView.setSingleLine();
		nameTextView.setIncludeFontPadding(false);
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		nameTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		nameTextView.setTextColor(getResources().getColor(R.color.default_text_color));
		addView(nameTextView);

		redTextView = new RedTextView(context, R.color.new_red);
		redTextView.setMaxLines(1);
		redTextView.setIncludeFontPadding(false);
		redTextView.setVisibility(View.GONE);
		redTextView.setGravity(Gravity.CENTER);
		redTextView.setTextSize(TextSizeManager.getInstance().getTextSize(7));
		redTextView.setTextColor(getResources().getColor(R.color.textss));
		addView(redTextView);

	}

	public void setValue(int drawableID, String name, int number,boolean mFlag){
		flag = mFlag;
		iconImageView.setImageResource(drawableID);
		// A null name shows as empty text, and a number of zero or less, negatives included, hides
		// the badge.
		nameTextView.setText(name==null?"":name);
		if(number<=0){
			redTextView.setVisibility(View.GONE);
		}else{
			// As in setNumber, this branch sets the badge to VISIBLE, so a badge hidden
			// earlier is shown again.
			redTextView.setVisibility(View.VISIBLE);
			redTextView.setCommonText(number);
		}

	}

	/**
	 * Badge-only update for an item already filled by setValue; the same rule applies, so zero or
	 * less hides the badge.
	 */
	public void setNumber(int number) {
		if(number<=0){
			redTextView.setVisibility(View.GONE);
		}else{
			redTextView.setVisibility(View.VISIBLE);
			redTextView.setCommonText(number);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(iconLayout, nameLayout, numberLayout);

		iconLayout.measureView(iconImageView);
		// saveMeasureWidth runs on nameLayout before the flag block reads nameLayout's width and
		// right edge, so these steps must stay in this order.
		nameLayout.measureView(nameTextView, 0, MeasureSpec.EXACTLY).saveMeasureWidth(nameTextView);
		numberLayout.measureView(redTextView);
		// w is 1.2 times the current icon-to-name gap, truncated: a gap of 24 gives (int)28.8 =
		// 28.
		if(flag){
			// center icon, name and badge as a group, with enlarged gaps between them
			int w = (int) (1.2*(nameLayout.getLeft()-iconLayout.getRight()));
			// Left margin centres the group: total width minus icon, name, the badge only when
			// visible, and the gap w, halved. A second gap is subtracted along with the badge
			// when it is visible.
			iconLayout.leftMargin=(standardLayout.getWidthMeasureSpec(0)-iconLayout.getWidthMeasureSpec(0)-nameLayout.getWidthMeasureSpec(0)-(redTextView.getVisibility() == VISIBLE?numberLayout.getWidthMeasureSpec(0)+w:0)-w)/2;
			// Each margin reads the right edge set just before it: the name follows the re-centred
			// icon, then the badge follows the name.
			nameLayout.leftMargin = iconLayout.getRight()+w;
			numberLayout.leftMargin = nameLayout.getRight()+w;
		}
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// All three children are laid out every pass; a GONE badge is still positioned but is not
		// drawn.
		iconLayout.layoutView(iconImageView);
		nameLayout.layoutView(nameTextView);
		numberLayout.layoutView(redTextView);
	}
}
