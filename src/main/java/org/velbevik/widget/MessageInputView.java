/*
 * Builds a message input bar: an add-picture button, an EditText of up to four lines and a send
 * button, laid over a tinted background panel. Each child's position comes from a ViewLayout given
 * in 1080×164 reference units, and onMeasure scales these to the real width. The EditText's
 * measured height feeds back through heightOffset, so the background and the send button follow
 * the box as it grows. Text changes and send clicks go to the single InputViewListener. beginPost
 * and endPost bracket a submission, and setVisibility also reports the bar's visibility to
 * InputMediaToggle.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class MessageInputView extends ViewGroup implements TextWatcher,
		View.OnClickListener {

	/**
	 * Of the TextWatcher callbacks, only onTextChanged is forwarded. onSubmit receives the full
	 * current text each time the send button is clicked, and that text may be empty.
	 */
	public interface InputViewListener extends TextWatcher {
		void onSubmit(String inputText);
	}

	/**
	 * The root reference rectangle is 1080×164. Every child layout below is given in these units
	 * and is rescaled each time this view is measured.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 164, 1080, 164, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout picLayout = standardLayout
			.createChildLT(116, 116, 30, 22, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW);
	private ViewLayout inputBGLayout = standardLayout
			.createChildLT(1080, 164, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
	private ViewLayout inputTextLayout = standardLayout
			.createChildLT(728, 114, 172, 25, ViewLayout.SAM | ViewLayout.FILL
					| ViewLayout.SVW);
	private ViewLayout inputSubmitLayout = standardLayout.createChildLT(120,
			120, 938, 22, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW
					| ViewLayout.SVW);

	private View inputBGView;
	public ImageView picView;
	private EditText inputTextView;
	public ImageView inputSubmitView;

	/**
	 * Stays null until setEventListener is called, and every forwarding path checks for null, so
	 * events before that are dropped.
	 */
	private InputViewListener listener = null;

	public MessageInputView(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(
				R.color.color_default_background));

		inputBGView = new View(context);
		inputBGView.setBackgroundColor(0xd9fff4f0);
		addView(inputBGView);

		picView = new ImageView(context);
		picView.setFocusable(true);
		picView.setClickable(true);
		picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picView.setImageResource(R.mipmap.btn_messageadd);
		addView(picView);

		inputTextView = new EditText(context);
		inputTextView.setIncludeFontPadding(false);
		inputTextView.addTextChangedListener(this);
		inputTextView.setTextColor(context.getResources().getColor(
				R.color.color_text_default));
		inputTextView.setHintTextColor(0xff333333);
		inputTextView.setBackgroundColor(0xffffffff);
		inputTextView.setLineSpacing(0.f, 1.1f);
		inputTextView.setMaxLines(4);
		addView(inputTextView);

		inputSubmitView = new ImageView(context);
		inputSubmitView.setFocusable(true);
		inputSubmitView.setClickable(true);
		inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.mipmap.btn_messagesend));
		drawable.addState(new int[] {},
				getResources().getDrawable(R.mipmap.btn_messagesend));
		inputSubmitView.setImageDrawable(drawable);
		inputSubmitView.setOnClickListener(this);
		addView(inputSubmitView);
	}

	public void setHint(String hint) {
		inputTextView.setHint(hint);
	}

	public void setEventListener(InputViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Disables only the text field. Callers pair this call with endPost.
	 */
	public void beginPost() {
		inputTextView.setEnabled(false);
	}

	/**
	 * When b is true the post counts as done and the field is cleared. When b is false the typed
	 * text stays.
	 */
	public void endPost(boolean b) {
		inputTextView.setEnabled(true);
		if (b) {
			inputTextView.setText("");
		}
	}

	public EditText getEditText() {
		return inputTextView;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Goes to the shared InputMediaToggle singleton, so both INVISIBLE and GONE report the
		// input as hidden.
		InputMediaToggle.getInstance().setInputShow(visibility == View.VISIBLE);
	}

	/**
	 * Watchers added here attach straight to the EditText, so they get all three callbacks, unlike
	 * the listener.
	 */
	public void addTextchangListener(TextWatcher textWatcher) {
		inputTextView.addTextChangedListener(textWatcher);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// heightOffset goes back to 0 on each pass, so growth from an earlier, taller measurement
		// doesn't carry over.
		standardLayout.scaleToBounds(width, height);
		standardLayout.heightOffset = 0;

		inputTextLayout.heightOffset = 0;
		inputTextLayout.scaleToBounds(standardLayout);
		inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		// Centers one line vertically: (layout height − font spacing) / 2, rounded up. Example: a
		// height of 114 and spacing of 40 give 37, and with a line height of 40 the bottom padding
		// is 114 − 40 − 37 = 37. The same value is used as the left and right padding.
		int paddingTop = (int) Math.ceil((inputTextLayout.height - inputTextView
				.getPaint().getFontSpacing()) / 2);
		int paddingBottom = inputTextLayout.height - inputTextView.getLineHeight() - paddingTop;
		inputTextView.setPadding(paddingTop, paddingTop, paddingTop,
				paddingBottom);
		inputTextView.measure(inputTextLayout.getWidthMeasureSpec(),
				inputTextLayout.getHeightMeasureSpec(0));
		// Whatever setRealHeight leaves in inputTextLayout.heightOffset is copied to the root on
		// the next line. The background and submit layouts have to be scaled after that copy, or
		// they keep the one-line height.
		inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
		standardLayout.heightOffset = inputTextLayout.heightOffset;
		inputBGLayout.scaleToBounds(standardLayout);
		inputSubmitLayout.scaleToBounds(standardLayout);
		inputBGLayout.measureView(inputBGView);
		inputSubmitLayout.measureView(inputSubmitView);

		// The picture button is scaled against the root after the height offset has been applied.
		picLayout.scaleToBounds(standardLayout);
		picLayout.measureView(picView);

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions the children using the rectangles computed in onMeasure, so a measure pass has
		// to come first.
		inputBGLayout.layoutView(inputBGView);
		inputTextLayout.layoutView(inputTextView);
		inputSubmitLayout.layoutView(inputSubmitView);
		picLayout.layoutView(picView);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (listener != null) {
			listener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Only inputSubmitView registers this click listener, so any click here means send. picView is
	 * public and gets no listener in this class.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSubmit(inputTextView.getText().toString());
		}
	}
}
