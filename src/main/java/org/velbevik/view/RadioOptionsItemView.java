/*
 * Shows one single-choice question: a one-line title from option.label and one RadioButton per
 * entry of option.options, wrapped across rows like text. The buttons are pooled: setOption reuses
 * existing ones, adds new ones only when more are needed and hides the extras with GONE. onMeasure
 * and onLayout run the same row-wrapping walk over the visible buttons, so a change to one must be
 * mirrored in the other. The chosen index is reported to the listener as the option's group and
 * the chosen entry's value.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Option;
import org.velbevik.event.OnCheckItemEventListener;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.DrawableUtils;

/**
 * 单选选项的单元视图
 */
public class RadioOptionsItemView extends ViewGroup implements
		View.OnClickListener {

	private TextView titleView;

	private Option option;

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			640, 88, 640, 88, 0, 0, ViewLayout.CW);
	private ViewLayout titleLayout = standardLayout
			.createChildLT(600, 42, 20, 23, ViewLayout.LTR | ViewLayout.SLTR
					| ViewLayout.CW);
	private ViewLayout radioLayout = standardLayout
			.createChildLT(600, 42, 20, 65, ViewLayout.LTR | ViewLayout.SLTR
					| ViewLayout.CW);

	private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();

	/**
	 * Index shared by radioButtons and option.options; -1 means nothing is chosen.
	 */
	private int selected = -1;

	public RadioOptionsItemView(Context context) {
		super(context);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleView.setMaxLines(1);
		titleView.setTextColor(getResources().getColor(R.color.color_am990));
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleView);
	}

	/**
	 * Any index outside the button range, including -1, leaves every button unchecked.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		int count = this.radioButtons.size();
		for (int i = 0; i < count; i++) {
			this.radioButtons.get(i).setChecked((i == this.selected));
		}
	}

	public void setOption(Option option) {
		this.option = option;
		titleView.setText(this.option.label);

		resetRadioButtons();
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Text-size set last applied to the children; Integer.MIN_VALUE forces the next
	 * resetLayoutParam to restyle every button.
	 */
	private int textSizeSet = Integer.MIN_VALUE;

	private void resetRadioButtons() {
		int optionCount = option.options.size();
		int buttonCount = radioButtons.size();

		if (optionCount > buttonCount) {
			// New buttons have no icon or size yet, so the cache is invalidated and all buttons
			// are restyled on the next measure.
			textSizeSet = Integer.MIN_VALUE;

			for (int i = 0; i < optionCount; i++) {
				if (i >= buttonCount) {
					RadioButton rb = new RadioButton(getContext(), null, 0);
					rb.setOnClickListener(this);
					radioButtons.add(rb);
					addView(rb);
				}
				radioButtons.get(i).setText(option.options.get(i).label);
				radioButtons.get(i).setVisibility(View.VISIBLE);

			}
		} else {

			// Enough buttons already exist: the first optionCount are relabelled and the rest are
			// hidden with GONE, so both layout walks skip them.
			for (int i = 0; i < buttonCount; i++) {
				if (i < optionCount) {
					radioButtons.get(i).setText(option.options.get(i).label);
				}
				radioButtons.get(i).setVisibility(
						i < optionCount ? View.VISIBLE : View.GONE);
			}
		}

	}

	private void resetLayoutParam() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			textSizeSet = TextSizeManager.getInstance().getTextSizeSet();

			titleView.setTextSize(TextSizeManager.getInstance().getTextSize(2));

			int rt = radioButtons.size();

			// The gap between icon and label is a third of the icon size; for example, 48 px gives
			// 16 px.
			int radioPadding = TextSizeManager.getInstance().getTextSizePX(3) / 3;

			if (rt > 0) {
				int iconSize = TextSizeManager.getInstance().getTextSizePX(3);
				Drawable selectedDrawable = DrawableUtils.zoomDrawable(
						getResources().getDrawable(
								R.drawable.ic_action_check_selected),
						iconSize, iconSize);
				Drawable normalDrawable = DrawableUtils.zoomDrawable(
						getResources().getDrawable(
								R.drawable.ic_action_check_normal), iconSize,
						iconSize);

				selectedDrawable.setBounds(0, 0, iconSize, iconSize);
				normalDrawable.setBounds(0, 0, iconSize, iconSize);

				for (Iterator<RadioButton> iter = radioButtons.iterator(); iter
						.hasNext();) {
					// Each button gets its own StateListDrawable, while the two scaled icons are
					// shared. Checked-and-enabled is added first because StateListDrawable uses
					// the first matching entry; in the reverse order checked buttons would show
					// the normal icon.
					StateListDrawable radioDrawable = new StateListDrawable();
					radioDrawable.addState(new int[] {
							android.R.attr.state_checked,
							android.R.attr.state_enabled },
							selectedDrawable);
					radioDrawable.addState(
							new int[] { android.R.attr.state_enabled },
							normalDrawable);
					radioDrawable.setBounds(0, 0, iconSize, iconSize);

					RadioButton rb = iter.next();
					rb.setCompoundDrawablePadding(radioPadding);
					rb.setCompoundDrawables(radioDrawable, null, null, null);
					rb.setTextSize(TextSizeManager.getInstance().getTextSize(3));
				}
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		resetLayoutParam();

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height);
		standardLayout.heightOffset = 0;

		titleLayout.scaleToBounds(standardLayout);
		titleView.measure(titleLayout.getWidthMeasureSpec(),
				titleLayout.getHeightMeasureSpec(0));
		titleLayout.setRealHeight(titleView.getMeasuredHeight());

		radioLayout.scaleToBounds(standardLayout);

		int itemPadding = TextSizeManager.getInstance().getTextSizePX(3);
		int lineSpacing = itemPadding / 2;

		int r = 0;

		int t = lineSpacing;

		int mi = 0;

		int count = radioButtons.size();
		for (int i = 0; i < count; i++) {
			RadioButton rb = radioButtons.get(i);
			if (rb.getVisibility() == View.GONE) {
				continue;
			}

			// Unspecified specs let each button take its natural width, which drives the wrapping
			// below.
			rb.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			// Wraps when the button would pass the row width. With width 600, padding 40 and
			// widths 250, 250, 200, r goes 0, 290, 580, and since 580+200>600 the third button
			// moves to a new row, t growing by the row's tallest height plus half the padding.
			if (r + rb.getMeasuredWidth() > radioLayout.getWidth()) {
				t += mi + lineSpacing;
				r = 0;
				mi = 0;
			}
			r += rb.getMeasuredWidth() + itemPadding;

			if (rb.getMeasuredHeight() > mi) {
				mi = rb.getMeasuredHeight();
			}
		}
		// Adds the last row's height; t already includes the leading half padding.
		t += mi;

		standardLayout.heightOffset = titleLayout.heightOffset + t;
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		titleLayout.layoutView(titleView);

		int itemPadding = TextSizeManager.getInstance().getTextSizePX(3);
		int lineSpacing = itemPadding / 2;

		// The r and t parameters are reused as the cursor, repeating onMeasure's walk so the
		// buttons land inside the measured height.
		r = 0;

		t = lineSpacing;

		int mi = 0;

		int count = radioButtons.size();
		for (int i = 0; i < count; i++) {
			RadioButton rb = radioButtons.get(i);
			if (rb.getVisibility() == View.GONE) {
				continue;
			}

			if (r + rb.getMeasuredWidth() > radioLayout.getWidth()) {
				t += mi + lineSpacing;
				r = 0;
				mi = 0;
			}

			rb.layout(radioLayout.getLeft() + r, radioLayout.getTop() + t,
					radioLayout.getLeft() + r + rb.getMeasuredWidth(),
					radioLayout.getTop() + t + rb.getMeasuredHeight());

			r += rb.getMeasuredWidth() + itemPadding;

			if (rb.getMeasuredHeight() > mi) {
				mi = rb.getMeasuredHeight();
			}
		}
	}

	/*
	 * 每个 RadioButton 单击事件
	 */
	@Override
	public void onClick(View v) {
		checkRadio((RadioButton) v);
	}

	private OnCheckItemEventListener listener;

	// if you want zu get checked radiobutton, u must implement this listener
	private void checkRadio(RadioButton rb) {
		// The clicked RadioButton has already checked itself before onClick runs, so only the
		// others are unchecked here; without a RadioGroup nothing else enforces a single choice.
		int count = this.radioButtons.size();
		for (int i = 0; i < count; i++) {
			if (rb == radioButtons.get(i)) {
				this.selected = i;
			} else {
				radioButtons.get(i).setChecked(false);
			}
		}

		// Buttons and option entries share indices, so selected picks the value of the clicked
		// entry.
		if (listener != null) {
			listener.onCheckItem(option.group,
					option.options.get(selected).value);
		}
	}

	public void setOnCheckItemEventListener(OnCheckItemEventListener listener) {
		this.listener = listener;
	}

}
