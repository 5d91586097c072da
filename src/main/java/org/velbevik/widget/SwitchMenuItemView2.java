/*
 * A tab for a switch menu: a text label above a thin underline, stacked vertically. setSelected
 * switches both between the brief and highlight colors. The label padding and the line thickness
 * are worked out once, from the level-2 pixel font size, when the item is built. The label's text
 * size is read again on every measure pass.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.entity.MenuValue;

/**
 * 切换菜单项目2<br/>
 * 用文字作标题+标题下面带颜色变化的横线指示<br/>
 */
class SwitchMenuItemView2 extends LinearLayout {

	/**
	 * Tracks the color state kept by setSelected. It starts false, which matches the brief colors
	 * set in the constructor.
	 */
	private boolean selected = false;

	private ImageView lineView;

	private TextView labelView;

	public SwitchMenuItemView2(Context context) {
		super(context);
		setOrientation(VERTICAL);

		labelView = new TextView(context);
		labelView.setIncludeFontPadding(false);
		labelView.setGravity(Gravity.CENTER);
		labelView.setLineSpacing(0, 1);
		int fontSize=TextSizeManager.getInstance().getTextSizePX(2, 0);
		// Padding is a fraction of the pixel font size. With a 30 px font, the top padding is 20
		// px and the bottom is 16 px.
		labelView.setPadding(0, (int)(fontSize * 0.68f), 0, (int)(fontSize*0.55f));
		labelView.setTextColor(getResources().getColor(
				R.color.color_text_brief));
		addView(labelView);

		lineView = new ImageView(context);
		lineView.setBackgroundColor(getResources()
				.getColor(R.color.color_text_brief));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The line is a tenth of the font size, with a minimum of 1 px. A 30 px font gives 3 px; a
		// 9 px font rounds to 0 and is raised to 1.
		lp.height = (int)(fontSize*0.1f);
		if (lp.height==0) {
			lp.height=1;
		}
		addView(lineView,lp);
	}

	@Override
	public void setSelected(boolean selected) {
		// Colors are reset only when the state actually changes, so repeated calls with the same
		// value do nothing.
		if (this.selected != selected) {
			this.selected = selected;
			labelView.setTextColor(getResources().getColor(
					this.selected ? R.color.color_text_highlight
							: R.color.color_text_brief));
			lineView.setBackgroundColor(getResources().getColor(
					this.selected ? R.color.color_text_highlight
							: R.color.color_text_brief));
		}
	}

	public void setMenuValue(MenuValue menuValue) {
		labelView.setText(menuValue.title);
	}

	private void resetLayout() {
		labelView
				.setTextSize(TextSizeManager.getInstance().getTextSize(2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text size is set before the LinearLayout measures its children, so the label is
		// measured at the current level-2 size.
		resetLayout();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
