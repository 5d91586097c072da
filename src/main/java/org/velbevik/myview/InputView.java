/*
 * Builds an input bar from a tinted background, an EditText of up to four lines and a submit
 * button. Text changes reach the registered listener's onTextChanged, and a submit click hands it
 * the current text through onSubmit. Callers bracket a post with beginPost and endPost, which lock
 * the field and clear it on success. onMeasure measures the text box first and lets its real
 * height set the bar's height, so the background and button follow it as lines are added.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class InputView extends ViewGroup implements TextWatcher,
		View.OnClickListener {
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 164, 1080, 164, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 164,
			0, 0, ViewLayout.SAM | ViewLayout.FILL);

	private ViewLayout inputTextLayout = standardLayout.createChildLT(868, 114,
			32, 25, ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

	private ViewLayout inputSubmitLayout = standardLayout.createChildLT(120,
			120, 938, 22, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW
					| ViewLayout.SVW);

	private View inputBGView;

	private EditText inputTextView;

	private ImageView inputSubmitView;

	public InputView(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(
				R.color.color_default_background));

		inputBGView = new View(context);
		inputBGView.setBackgroundColor(0xd9fff4f0);
		addView(inputBGView);

		inputTextView = new EditText(context);
		inputTextView.setIncludeFontPadding(false);
		inputTextView.addTextChangedListener(this);
		inputTextView.setTextColor(context.getResources().getColor(
				R.color.standard_2));
		inputTextView.setHintTextColor(getResources().getColor(
				R.color.standard_2));
		inputTextView.setBackgroundColor(Color.WHITE);
		inputTextView.setLineSpacing(0, 1.1f);
		inputTextView.setMaxLines(4);
		addView(inputTextView);

		inputSubmitView = new ImageView(context);
		inputSubmitView.setFocusable(true);
		inputSubmitView.setClickable(true);
		inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.mipmap.btn_summit));
		stateListDrawable.addState(new int[] {}, getResources().getDrawable(
				R.mipmap.btn_summit));
		inputSubmitView.setImageDrawable(stateListDrawable);
		inputSubmitView.setOnClickListener(this);
		addView(inputSubmitView);
	}

	/**
	 * 設置對輸入框的內容進行提示語
	 * @param content
	 */
	public void setHint(String content) {
		inputTextView.setHint(content);
	}

	private InputViewListener listener = null;

	/**
	 * Only one listener is kept; a later call replaces it, and null stops forwarding.
	 */
	public void setEventListener(InputViewListener listener) {
		this.listener = listener;
	}

	public void beginPost() {
		inputTextView.setEnabled(false);
	}

	/**
	 * On failure the typed text is kept so it can be sent again.
	 */
	public void endPost(boolean success) {
		inputTextView.setEnabled(true);
		if (success) {
			inputTextView.setText("");
		}
	}

	public EditText getEditText() {
		return inputTextView;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * Watchers added here receive all three TextWatcher callbacks straight from the EditText,
	 * whereas the InputViewListener only gets onTextChanged.
	 */
	public void addTextchangListener(TextWatcher watcher) {
		inputTextView.addTextChangedListener(watcher);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		standardLayout.scaleToBounds(width, height);
		// Both offsets are zeroed before scaling so that height grown in an earlier measure pass
		// does not carry over.
		standardLayout.heightOffset = 0;
		inputTextLayout.heightOffset = 0;
		inputTextLayout.scaleToBounds(standardLayout);
		// The text size must be set before the padding below is computed, since the font spacing
		// and line height depend on it.
		inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));

		// Centres one line vertically. With a layout height of 114, font spacing 50 and line
		// height 55, top padding is ceil(32) = 32 and bottom padding is 114 - 55 - 32 = 27; left
		// and right padding use the top value.
		int topPadding = (int) Math
				.ceil((inputTextLayout.height - inputTextView.getPaint()
						.getFontSpacing()) / 2);
		int bottomPadding = inputTextLayout.height
				- inputTextView.getLineHeight() - topPadding;

		inputTextView.setPadding(topPadding, topPadding, topPadding,
				bottomPadding);

		inputTextView.measure(inputTextLayout.getWidthMeasureSpec(),
				inputTextLayout.getHeightMeasureSpec(0));
		inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
		// Copies the offset that setRealHeight left on the text layout, so the background and
		// button scaled next use the text box's real height.
		standardLayout.heightOffset = inputTextLayout.heightOffset;

		inputBGLayout.scaleToBounds(standardLayout);

		inputSubmitLayout.scaleToBounds(standardLayout);

		inputBGLayout.measureView(inputBGView);
		inputSubmitLayout.measureView(inputSubmitView);
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inputBGLayout.layoutView(inputBGView);
		inputTextLayout.layoutView(inputTextView);
		inputSubmitLayout.layoutView(inputSubmitView);
	}

	/**
	 * Extends TextWatcher, but this view only calls onTextChanged and onSubmit on it.
	 */
	public interface InputViewListener extends TextWatcher {
		void onSubmit(String text);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (listener != null)
			listener.onTextChanged(s, start, before, count);
	}

	@Override
	public void onClick(View v) {
		ClickAgent.onClick(this, v);
		if (listener != null)
			listener.onSubmit(inputTextView.getText().toString());
	}
}
