/*
 * Lays out one settings row on an 88-high reference scaled to the given size: a title on the left,
 * and an optional arrow, icon and subtitle on the right chosen by bit flags in MenuValue.type.
 * Measuring sizes both texts in pixels from the scaled layout heights and records how much each
 * text line overflows its slot. Layout then shifts the icon and subtitle slots by the width freed
 * or used by the items to their right, so hidden items leave no gap.
 */
package org.velbevik.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.entity.MenuValue;
import org.velbevik.framework.view.ViewLayout;

/**
 * 设置Item
 */
public class MenuItemView extends ViewGroup {

	/**
	 * Bit flags that can be combined; SUBTITLE | ARROW = 0x05 shows the subtitle and the arrow but
	 * no icon.
	 */
	public static final int MENU_TYPE_NONE = 0x00;
	public static final int MENU_TYPE_SUBTITLE = 0x01;
	public static final int MENU_TYPE_ICON = 0x02;
	public static final int MENU_TYPE_ARROW = 0x04;

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 88, 640, 88, 0, 0, ViewLayout.CW);
	private ViewLayout titleLayout = standardLayout.createChildBaseV(600, 32, 20, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout arrowLayout = standardLayout.createChildBaseV(15, 26, 596, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	private ViewLayout iconLayout = standardLayout.createChildBaseV(48, 48, 548, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	private ViewLayout subtitleLayout = standardLayout.createChildBaseV(500, 32, 48, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	/**
	 * Used only for its scaled width, which is the gap added after a visible arrow or icon.
	 */
	private ViewLayout paddingLayout = standardLayout.createChildLT(30, 30, 0, 0, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);

	private TextView titleView;
	private TextView subtitleView;
	private ImageView iconView;
	private ImageView arrowView;
	
	public MenuItemView(Context context) {
		super(context);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(iconView);
		titleView = new TextView(context);
		titleView.setIncludeFontPadding(false);
		titleView.setTextColor(getResources().getColor(R.color.color_text_default));
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleView);
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.ic_action_more);
		arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(arrowView);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(iconView);
		subtitleView = new TextView(context);
		subtitleView.setIncludeFontPadding(false);
		subtitleView.setTextColor(getResources().getColor(R.color.color_am990));
		subtitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		subtitleView.setGravity(Gravity.RIGHT | Gravity.TOP);
		addView(subtitleView);
	}

	/**
	 * Visibility follows the flags. The icon resource is set even when the icon is hidden, and a
	 * null subtitle becomes an empty string.
	 */
	public void setMenuValue(MenuValue menuValue) {
		arrowView.setVisibility(isType(menuValue.type, MENU_TYPE_ARROW) ? View.VISIBLE : View.GONE);
		iconView.setVisibility(isType(menuValue.type, MENU_TYPE_ICON) ? View.VISIBLE : View.GONE);
		subtitleView.setVisibility(isType(menuValue.type, MENU_TYPE_SUBTITLE) ? View.VISIBLE : View.GONE);
		
		titleView.setText(menuValue.title);
		iconView.setImageResource(menuValue.iconResourceNormal);
		subtitleView.setText(menuValue.subTitle != null ? menuValue.subTitle : "");
	}

	/**
	 * True only when every bit of checkType is set in currentType.
	 */
	private boolean isType(int currentType, int checkType) {
		return (currentType & checkType) == checkType;
	}
	
	
	
	/**
	 * The text size in pixels equals the scaled slot height. A line-spacing multiplier of 0 makes
	 * each line exactly the font spacing tall. heightOffset then grows the slot by the rounded-up
	 * excess: a height of 32 with a spacing of 37.3 gives 6.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		setMeasuredDimension(standardLayout.width, standardLayout.height);

		titleLayout.scaleToBounds(standardLayout);
		arrowLayout.scaleToBounds(standardLayout);
		iconLayout.scaleToBounds(standardLayout);
		subtitleLayout.scaleToBounds(standardLayout);
		paddingLayout.scaleToBounds(standardLayout);
		
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleLayout.height);
		titleView.setLineSpacing(titleView.getPaint().getFontSpacing(), 0);
		titleLayout.heightOffset = (int)Math.ceil(titleView.getPaint().getFontSpacing() - titleLayout.height);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleLayout.height);
		subtitleView.setLineSpacing(subtitleView.getPaint().getFontSpacing(), 0);
		subtitleLayout.heightOffset = (int)Math.ceil(subtitleView.getPaint().getFontSpacing() - subtitleLayout.height);
		
		titleLayout.measureView(titleView);
		arrowLayout.measureView(arrowView);
		iconLayout.measureView(iconView);
		subtitleLayout.measureView(subtitleView);

		// The subtitle's measured width read here feeds its widthOffset in onLayout.
		subtitleView.measure(subtitleLayout.getWidthMeasureSpec(), subtitleLayout.getHeightMeasureSpec(0));
		
		arrowLayout.scaleToBounds(standardLayout);
		arrowLayout.measureView(arrowView);
	}

	/**
	 * Each widthOffset turns a slot's reference width into the measured width, or into zero when
	 * the view is gone. With a hidden arrow of scaled width 15, the arrow offset is -15 and the
	 * icon leftOffset is 15. With the arrow visible at 15, the arrow offset is 0 and the icon
	 * leftOffset is minus the padding width. The subtitle then adds the icon's change on top of
	 * that shift.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		arrowLayout.widthOffset = (arrowView.getVisibility() == View.GONE ? 0 : arrowView.getMeasuredWidth()) - arrowLayout.width;
		iconLayout.widthOffset = (iconView.getVisibility() == View.GONE ? 0 : iconView.getMeasuredWidth()) - iconLayout.width;
		subtitleLayout.widthOffset = (subtitleView.getVisibility() == View.GONE ? 0 : subtitleView.getMeasuredWidth()) - subtitleLayout.width;

		iconLayout.leftOffset = 0 - arrowLayout.widthOffset - (arrowView.getVisibility() == View.GONE ? 0 : paddingLayout.width);
		subtitleLayout.leftOffset = iconLayout.leftOffset - iconLayout.widthOffset - (iconView.getVisibility() == View.GONE ? 0 : paddingLayout.width);

		titleLayout.layoutView(titleView);
		arrowLayout.layoutView(arrowView);
		iconLayout.layoutView(iconView);
		subtitleLayout.layoutView(subtitleView);
	}
}
