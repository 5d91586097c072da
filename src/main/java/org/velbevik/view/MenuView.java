/*
 * Draws one menu entry: a square icon fontSize wide, then the title, with half of fontSize as
 * padding. The height is fontSize plus two paddings, and the width is the icon plus the title plus
 * three paddings. With fontSize 20, the padding is 10, the height 40 and the width 50 plus the
 * title width.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.framework.entity.MenuValue;

/**
 * 菜单选项
 */
class MenuView extends ViewGroup {

	private TextView titleView;
	private ImageView iconView;
	
	private int fontSize;
	
	public MenuView(Context context) {
		super(context);
		iconView = new ImageView(context);
		addView(iconView);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setIncludeFontPadding(false);
		addView(titleView);
	}

	public void setMenuValue(MenuValue menuValue) {
		iconView.setImageResource(menuValue.iconResourceNormal);
		titleView.setText(menuValue.title);
	}
	
	/**
	 * Unchanged sizes are skipped; the new size is used by the next measure pass.
	 */
	public void setFontSize(int fontSize) {
		if(this.fontSize == fontSize) return;
		this.fontSize = fontSize;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padding = getPadding();
		int viewHeight = fontSize + padding * 2;
		
		iconView.measure(MeasureSpec.makeMeasureSpec(fontSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fontSize, MeasureSpec.EXACTLY));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		// A multiplier of 0 makes each line height equal viewHeight; the title itself is then
		// measured at exactly fontSize high.
		titleView.setLineSpacing(viewHeight, 0);
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(fontSize, MeasureSpec.EXACTLY));
		
		int viewWidth = iconView.getMeasuredWidth() + titleView.getMeasuredWidth() + padding * 3;
		
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int padding = getPadding();
		iconView.layout(padding, padding, padding + iconView.getMeasuredWidth(), padding + iconView.getMeasuredHeight());
		int offset = padding + iconView.getMeasuredWidth();
		// The title starts one padding to the right of the icon, and both tops are at the padding.
		titleView.layout(offset + padding, padding, offset + padding + titleView.getMeasuredWidth(), padding + titleView.getMeasuredHeight());
	}
	
	/**
	 * Truncates toward zero, so a fontSize of 15 gives a padding of 7.
	 */
	private int getPadding() {
		return (int)(fontSize * 0.5f);
	}
	
}
