/*
 * Shows one tag as a centred, single-line TextView with padding. It keeps the MenuValue it
 * displays so callers can read it back.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.entity.MenuValue;

public class TagItemView extends LinearLayout {

	private TextView titleView;
	public MenuValue menuValue;

	public TagItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int padding = TextSizeManager.getInstance().getTextSizePX(7);
		

		titleView = new TextView(context);
		titleView.setTextColor(context.getResources().getColor(R.color.color_text_default));
		titleView.setIncludeFontPadding(false);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine();
		titleView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		titleView.setLineSpacing(0, 1);
		this.addView(titleView);
		// The horizontal padding is half the vertical padding, and both come from text-size step
		// 7.
		setPadding(padding / 2, padding, padding / 2, padding);
	}

	/**
	 * textType is a TextSizeManager step and replaces the default step 3 set in the constructor.
	 */
	public void setMenuValue(MenuValue menuValue, int textType) {
		this.menuValue = menuValue;
		titleView.setText(menuValue.title);
		titleView.setTextSize(TextSizeManager.getInstance().getTextSize(
				textType));
	}

	public MenuValue getMenuValue() {
		return menuValue;
	}
}
