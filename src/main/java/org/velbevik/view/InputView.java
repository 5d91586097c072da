/*
 * Builds an input bar of a tinted background, an EditText of up to four lines and an image submit
 * button, laid out from a 1080 by 164 design size. Text changes in the field and taps on the
 * button go to one InputViewListener, as onTextChanged and onSubmit. Callers bracket a post with
 * beginPost and endPost, which lock the field and clear it on success. Measuring sizes the text
 * field first and copies its height offset onto standardLayout before the background and button
 * layouts are scaled, so their placement follows the field's height.
 */
package org.velbevik.view;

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

public class InputView extends ViewGroup implements TextWatcher, View.OnClickListener 
{
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 164, 1080, 164, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 164, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
	private ViewLayout inputTextLayout = standardLayout.createChildLT(868, 114, 32, 25, ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);
	private ViewLayout inputSubmitLayout = standardLayout.createChildLT(120, 120, 938, 22, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
	
	private View inputBGView;
	private EditText inputTextView;
	private ImageView inputSubmitView;

	/**
	 * Stays null until setEventListener; while null, text changes and submit taps are dropped.
	 */
	private InputViewListener listener = null;
	
	public InputView(Context context) 
	{
		super(context);
		setBackgroundColor(context.getResources().getColor(R.color.color_default_background));
		
		inputBGView = new View(context);
		inputBGView.setBackgroundColor(0xd9fff4f0);
		addView(inputBGView);
		
		inputTextView = new EditText(context); 
		inputTextView.setIncludeFontPadding(false);
		inputTextView.addTextChangedListener(this);
		inputTextView.setTextColor(context.getResources().getColor(R.color.color_text_default));
		inputTextView.setHintTextColor(0xff333333);
		inputTextView.setBackgroundColor(0xffffffff);
		inputTextView.setLineSpacing(0, 1.1f);
		inputTextView.setMaxLines(4);
		addView(inputTextView);
		
		inputSubmitView = new ImageView(context);
		inputSubmitView.setFocusable(true);
		inputSubmitView.setClickable(true);
		inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state and the empty default state both use the same drawable.
		drawable.addState( new int[]{ android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.btn_summit) );    
		drawable.addState( new int[]{             }, getResources().getDrawable(R.drawable.btn_summit) );    
		inputSubmitView.setImageDrawable(drawable); 
		inputSubmitView.setOnClickListener(this); 
		addView(inputSubmitView);
	}
	
	public void setHint(String hint)
	{
		inputTextView.setHint(hint);
	}
	
	public void setEventListener(InputViewListener listener)
	{
		this.listener = listener;
	}
	
	public void beginPost()
	{
		inputTextView.setEnabled(false);
	}
	
	/**
	 * On failure the typed text stays in the field; only ifSuccess true clears it.
	 */
	public void endPost(boolean ifSuccess)
	{
		inputTextView.setEnabled(true);
		if (ifSuccess)
		{
			inputTextView.setText("");	
		}
	}
	
	public EditText getEditText()
	{
		return inputTextView;
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// Each visibility change is also reported to InputMediaToggle; INVISIBLE and GONE both
		// count as not shown.
		InputMediaToggle.getInstance().setInputShow(visibility == VISIBLE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		// Offsets are zeroed before scaling so a value left from an earlier measure pass is not
		// carried into this one.
		standardLayout.heightOffset = 0;
		inputTextLayout.heightOffset = 0;
		inputTextLayout.scaleToBounds(standardLayout);
		inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		// Padding centres one line in the field's scaled height: with height 114 and font spacing
		// 40, padding = ceil(37) = 37, and with a line height of 44 the bottom padding is 114 - 44
		// - 37 = 33.
		int padding = (int) Math.ceil((inputTextLayout.height -inputTextView.getPaint().getFontSpacing())/2); 
		inputTextView.setPadding(padding, padding, padding, 
				inputTextLayout.height - inputTextView.getLineHeight() - padding);
		inputTextView.measure(inputTextLayout.getWidthMeasureSpec(), inputTextLayout.getHeightMeasureSpec(0));
		inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
		// Whatever offset inputTextLayout recorded from the measured height is copied to
		// standardLayout, so the background and submit layouts scaled next use it.
		standardLayout.heightOffset = inputTextLayout.heightOffset;
		inputBGLayout.scaleToBounds(standardLayout);
		inputSubmitLayout.scaleToBounds(standardLayout);
		
		inputBGLayout.measureView(inputBGView);
		inputSubmitLayout.measureView(inputSubmitView);
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		inputBGLayout.layoutView(inputBGView);
		inputTextLayout.layoutView(inputTextView);
		inputSubmitLayout.layoutView(inputSubmitView); 
	}
	
	public interface InputViewListener extends TextWatcher
	{ 
		public void onSubmit(String input);
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		 
	} 

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		 
	}
 
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{ 
		if (listener != null)
		{
			// Only onTextChanged reaches the listener; a watcher that needs all three callbacks
			// can be added through addTextchangListener.
			listener.onTextChanged(s, start, before, count);
		}
	}
	 
	@Override
	public void onClick(View v) 
	{
		if (listener != null)
		{
			// Sends the current text, possibly empty; the field is cleared not here but by
			// endPost(true).
			listener.onSubmit(inputTextView.getText().toString());
		}
	}
	
	public void addTextchangListener(TextWatcher watcher)
	{
		inputTextView.addTextChangedListener(watcher);
	}
}
