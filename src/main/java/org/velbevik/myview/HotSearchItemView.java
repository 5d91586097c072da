/*
 * Shows one row of a hot-search list: a tag's name on the left, a two-colour heat label on the
 * right and a divider line at the bottom. setHotProgram fills the texts from a Tag and keeps the
 * Tag for onClick, which sends it with code 8 to the registered listener. Sizes come from
 * ViewLayout objects in a 1080 by 130 design grid that onMeasure scales to the real bounds.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Tag;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

public class HotSearchItemView extends ViewGroup implements View.OnClickListener {
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 130, 1080, 130, 0, 0,
					ViewLayout.CW);
	private ViewLayout programNameLayout = standardLayout.createChildBaseV(580,
			120, 60, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);
	private ViewLayout programHotLayout = standardLayout.createChildBaseV(360,
			120, 660, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);
	/**
	 * The divider starts 60 units in and is 960 wide, leaving 60 units free on both sides of a
	 * 1080 row.
	 */
	private ViewLayout divideLineLayout = standardLayout.createChildLT(960, 2,
			60, 122, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

	private TextView programNameView;
	private TextView programHotView;
	private View divideImageView;
	private Tag tag;

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public HotSearchItemView(Context context) {
		super(context);
		programNameView = new TextView(context);
		programNameView.setSingleLine();
		programNameView.setTextColor(context.getResources().getColor(
				R.color.topic_name_color));
		programNameView.setIncludeFontPadding(false);
		programNameView.setEllipsize(TextUtils.TruncateAt.END);
		programNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(programNameView);

		programHotView = new TextView(context);
		programHotView.setSingleLine();
		programHotView.setIncludeFontPadding(false);
		programHotView.setEllipsize(TextUtils.TruncateAt.END);
		programHotView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(programHotView);

		divideImageView = new View(context);
		divideImageView.setBackgroundColor(context.getResources().getColor(
				R.color.line_gray_color));
		addView(divideImageView);

		setOnClickListener(this);
	}

	/**
	 * tag must not be null; a null name falls back to an empty string.
	 */
	public void setHotProgram(Tag tag) {
		this.tag = tag;
		programNameView.setText(tag.name == null ? "" : tag.name);
		String tt = "热度" + tag.value;
		// The label prefix is two characters long, so span 0 to 2 colours it and span 2 to the end
		// colours the value; for a value of 1520 the text has six characters, two for the prefix
		// and four digits.
		SpannableStringBuilder textSpan = new SpannableStringBuilder(tt);
		textSpan.setSpan(new ForegroundColorSpan(getContext()
				.getResources().getColor(R.color.checkbox_text_color)), 0,
				2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textSpan.setSpan(new ForegroundColorSpan(getContext()
				.getResources().getColor(R.color.text_hint_color_two)),
				2, tt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		programHotView.setText(textSpan);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(
				programNameLayout, programHotLayout, divideLineLayout);
		// Text sizes are set on every measure pass, so a size change in TextSizeManager takes
		// effect the next time the row is measured.
		programNameView.setTextSize(TextSizeManager.getInstance().getTextSize(
				3));
		programHotView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

		divideLineLayout.measureView(divideImageView);
		programNameLayout.measureView(programNameView);
		programHotLayout.measureView(programHotView);
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions depend only on the bounds, so children are placed again only when the bounds
		// change.
		if (changed) {
			programNameLayout.layoutView(programNameView);
			programHotLayout.layoutView(programHotView);
			divideLineLayout.layoutView(divideImageView);
		}
	}

	/**
	 * Replaces any earlier listener, so events go to one listener at most.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the row itself are handled; the Tag sent is null if setHotProgram has not
		// run yet.
		if (v == this) {
			listener.dispatchEvent("onOpen", new OpenEvent(this,
					8, 0L, tag));
		}
	}
}
