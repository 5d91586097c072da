/*
 * Builds a one-row chat input bar with these parts: a more button, an emoji button, a multi-line
 * text field, an optional quick-reply button, a send button and a bottom divider. Each part is
 * placed by hand from a ViewLayout box defined on a 1080-wide design grid. onMeasure scales those
 * boxes to the given size. It pads and measures the text field first, so the field's height can
 * stretch the bar before the other children are sized. onLayout then places each child in its box.
 * Text edits and taps on send go to the InputViewListener set through setEventListener, and
 * setInputType and setType switch the text colour, quick-reply visibility and icons.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.InputView;
import org.velbevik.utils.MyTextWatcher;

public class InputModuleTopView extends ViewGroup implements TextWatcher,
        View.OnClickListener,
        MyTextWatcher.ITextChangeWatchListener {
	/**
	 * Root box on a 1080x150 design grid; every child box below gives its size and offset in these
	 * units and is rescaled with the root in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 150, 1080, 150, 0,
            0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 170, 0, 0, ViewLayout.SAM
            | ViewLayout.FILL);
	private ViewLayout picLayout = standardLayout.createChildLT(84, 84, 36, 33, ViewLayout.LB
			| ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
	private ViewLayout emojiLayout = standardLayout.createChildLT(84, 84, 160,
            33,
			ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
	/**
	 * The text box spans x 290 to 930, so the quick-reply box at x 820 to 890 sits inside it; the
	 * extra right padding from paddingLROffset keeps typed text clear of that icon.
	 */
	private ViewLayout inputTextLayout = standardLayout.createChildLT(640, 100, 290, 25,
			ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

	private ViewLayout quickInputLayout = standardLayout.createChildLT(70, 70, 820,
            40,
			ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
	private ViewLayout inputSubmitImageLayout = standardLayout.createChildLT(60, 60,
            975, 45, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

	private ViewLayout lineLayout = standardLayout.createChildLT(1080, 2, 0, 148,
			ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

	public View lineView;
	public ImageView inputSubmitImageView;
	public EditText inputTextView;
	public View inputBGView;
	public ImageView picView;
	public ImageView emojiView;
	public ImageView quickReplyView;

    /**
     * A colour resource id, not a colour value; setEditTextColor shows fast_reply_white as
     * new_black2 unless the input type is 4.
     */
    private int mColor = R.color.fast_reply_white;
    private int mInputType;
	private InputView.InputViewListener listener = null;
	private TextWatcher myTextWatcher;
	private int paddingLR;
	/**
	 * Extra right padding for the text field, set by setInputType: zero, or x_18_00 when the
	 * quick-reply button shows.
	 */
	private int paddingLROffset;

	public InputModuleTopView(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(R.color.new_gray_color2));
		setFocusable(true);
		setFocusableInTouchMode(true);
		// With the group focusable in touch mode, requestFocus gives focus to the bar itself
		// rather than to the EditText.
		requestFocus();

		inputBGView = new View(context);
		addView(inputBGView);

		picView = new ImageView(context);
		picView.setImageResource(R.mipmap.input_more);
		picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(picView);

		emojiView = new ImageView(context);
		emojiView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		emojiView.setImageResource(R.mipmap.input_emoji);
		addView(emojiView);

		inputBGView.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_layout_back));
		paddingLR = getResources().getDimensionPixelOffset(R.dimen.x_11_00);
		inputTextView = new EditText(context);
		inputTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputTextView.setIncludeFontPadding(false);
		inputTextView.addTextChangedListener(this);
		// This BOTTOM gravity replaces the CENTER_VERTICAL set above; vertical centring comes
		// instead from the top and bottom padding computed in onMeasure.
		inputTextView.setGravity(Gravity.BOTTOM);
		inputTextView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.input_edittext_back));
		inputTextView.setHintTextColor(context.getResources().getColor(R.color.checkbox_text_color));

        inputTextView.setLineSpacing(0f, 1.1f); // 设置固定的行间距
        inputTextView.setMaxLines(5);// 最多容纳5行
		addView(inputTextView);

		quickReplyView = new ImageView(context);
		quickReplyView.setImageResource(R.mipmap.quick_reply);
		quickReplyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(quickReplyView);

		inputSubmitImageView = new ImageView(context);
		inputSubmitImageView.setOnClickListener(this);
		inputSubmitImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		inputSubmitImageView.setImageResource(R.mipmap.input_send);
		addView(inputSubmitImageView);

		lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		addView(lineView);

	}

    /**
     * Resets the icons with setType(0), then picks text colour, quick-reply visibility and right
     * padding: types 0, 1 and 3 hide quick reply with no offset, and type 2 shows it with an
     * x_18_00 offset. Any other value keeps the previous colour and settings.
     */
    public void setInputType(int type) {
        mInputType = type;
        setType(0);
        switch (mInputType) {
            case 0:
            case 1:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
            case 2:
                mColor = R.color.black;
                quickReplyView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                break;
            case 3:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
        }
        setEditTextColor(mColor);
    }

    /**
     * color is a resource id resolved here; for input type 4 it is used as given, otherwise
     * fast_reply_white is swapped, e.g. setEditTextColor(R.color.fast_reply_white) yields
     * new_black2 text.
     */
    public void setEditTextColor(int color) {
        if (mInputType == 4) {
            inputTextView.setTextColor(getContext().getResources().getColor(color));
        } else {
            inputTextView.setTextColor(getContext().getResources().getColor(
                    color == R.color.fast_reply_white ? R.color.new_black2 : color));
        }
    }

	public void setHint(String hint) {
		inputTextView.setHint(hint);
	}

	public void setEventListener(InputView.InputViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Disables editing while a post is in flight; endPost re-enables it and clears the text only
	 * on success, so a failed message stays in the field.
	 */
	public void beginPost() {
		inputTextView.setEnabled(false);
	}

	public void endPost(boolean ifSuccess) {
		inputTextView.setEnabled(true);
		if (ifSuccess) {
			inputTextView.setText("");
		}
	}

	public EditText getEditText() {
		return inputTextView;
	}

	/**
	 * The watcher must be a MyTextWatcher or the cast throws ClassCastException; this view becomes
	 * its change callback, and only one such watcher stays attached because the previous one is
	 * removed first.
	 */
	public void addTextchangListener(TextWatcher textWatcherListener) {
		((MyTextWatcher) textWatcherListener).setTextChangeWatchListener(this);
		if (myTextWatcher != null) {// 取消之前的监听
			inputTextView.removeTextChangedListener(myTextWatcher);
		}
		myTextWatcher = textWatcherListener;
		inputTextView.addTextChangedListener(myTextWatcher);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		// Offsets are zeroed before scaling so growth from an earlier pass with more lines does
		// not carry into this one.
		standardLayout.heightOffset = 0;
		inputTextLayout.heightOffset = 0;
		inputTextLayout.scaleToBounds(standardLayout);
        // 重要，这里必须要用 getPaint().getFontSpacing(), 因为只要改过字体大小，那么最小值paint的高度就发生了变化
		inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

        // Centres one line vertically: with a box height of 100 px and font spacing 41, top =
        // ceil(59 / 2) = 30; with line height 45, bottom = 100 - 45 - 30 = 25.
        int top = (int) Math
                .ceil((inputTextLayout.height - inputTextView.getPaint().getFontSpacing()) / 2f);
        int bottom = inputTextLayout.height - inputTextView.getLineHeight() - top;
		inputTextView.setPadding(paddingLR, top,
				paddingLR + paddingLROffset, bottom);
		inputTextView.measure(inputTextLayout.getWidthMeasureSpec(),
				inputTextLayout.getHeightMeasureSpec(0));

		// At five lines (setMaxLines caps it there) the measured height is cut to 90%, e.g. 300 px
		// becomes 270.
		if (inputTextView.getLineCount() > 4) {
            // 行间距1.1默认是在下面留出空间，那么把下面的空间去掉一些即可.
            inputTextLayout.setRealHeight((int) (inputTextView.getMeasuredHeight() * 0.9));
        } else {
            inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        }

        //修复标准值
        standardLayout.heightOffset = inputTextLayout.heightOffset;
		// Runs after the heightOffset copy above, so child boxes are scaled against the updated
		// root.
		standardLayout.scaleChildLayouts(lineLayout, emojiLayout, inputBGLayout,
                inputSubmitImageLayout, picLayout, quickInputLayout);
		quickInputLayout.scaleToBounds(standardLayout);
		inputBGLayout.measureView(inputBGView);
		inputSubmitImageLayout.measureView(inputSubmitImageView);
		picLayout.measureView(picView);
		emojiLayout.measureView(emojiView);
		quickInputLayout.measureView(quickReplyView);
		lineLayout.measureView(lineView);
		// Reports the root box's size, not the raw measure spec, as the bar's measured size.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only places children, since all sizes were fixed in onMeasure; the l, t, r, b bounds are
		// not read.
		inputBGLayout.layoutView(inputBGView);
		inputTextLayout.layoutView(inputTextView);
		inputSubmitImageLayout.layoutView(inputSubmitImageView);
		picLayout.layoutView(picView);
		emojiLayout.layoutView(emojiView);
		quickInputLayout.layoutView(quickReplyView);
		lineLayout.layoutView(lineView);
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
		if (listener != null) {
			listener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public void onClick(View v) {
        // The click is reported to ClickAgent before the listener check, so it is counted even
        // when no listener is set.
        ClickAgent.onClick(this, v);
		if (listener == null) {
			return;
		}
		// Only the send icon submits, passing the current text as a String; other clicks do
		// nothing further.
		if (inputSubmitImageView != null && inputSubmitImageView == v) {
			listener.onSubmit(inputTextView.getText().toString());
			return;
		}
	}

	@Override
	public void onAfterTextChangeWatcher(String text) {
	}

	/**
	 * 0 shows the emoji and more icons, 1 puts a keyboard icon in the emoji slot, and 2 puts a
	 * keyboard icon in the more slot; other values leave the icons as they are.
	 */
	public void setType(int type) {
		switch (type) {
		case 0:
			emojiView.setImageResource(R.mipmap.input_emoji);
			picView.setImageResource(R.mipmap.input_more);
			break;
		case 1:
			emojiView.setImageResource(R.mipmap.input_keyboard);
			picView.setImageResource(R.mipmap.input_more);
			break;
		case 2:
			emojiView.setImageResource(R.mipmap.input_emoji);
			picView.setImageResource(R.mipmap.input_keyboard);
			break;
		}
	}
}
