/*
 * Builds one input row: an icon on the left and a borderless single-line EditText to its right, in
 * a 700 by 100 design space. The constructors set the hint, colours and input type, and onMeasure
 * scales the layouts that onLayout then applies. Callers read the trimmed text, clear it or change
 * its input type through the public methods.
 */
package org.velbevik.myview;

import static org.velbevik.framework.view.ViewLayout.CH;
import static org.velbevik.framework.view.ViewLayout.CW;
import static org.velbevik.framework.view.ViewLayout.LEFT;
import static org.velbevik.framework.view.ViewLayout.SAM;
import static org.velbevik.framework.view.ViewLayout.SLT;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class InputItemView extends ViewGroup{
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(700, 100, 700, 100, 0, 0, CH);
	/**
	 * Icon spans y 18 to 82, leaving 18 units above and below, so it is vertically centred.
	 */
	private ViewLayout IconLayout = standardLayout.createChildLT(64, 64, 0, 18, CW | SAM);
	/**
	 * Edit box starts 26 units past the icon's right edge and spans y 5 to 95, also centred.
	 */
	private ViewLayout editLayout= standardLayout.createChildLT(610, 90, 90, 5, CW | LEFT | SLT);

	private ImageView imageView;

	public EditText editText;

	
	public InputItemView(Context context,int drawableId, String hint,int type) {
		this(context, drawableId, hint,R.color.messsage_background, type);
	}

	public InputItemView(Context context,int drawableId, String hint,int hintcolor,int type) {
		super(context);
		imageView = new ImageView(context);
		imageView.setImageResource(drawableId);
		addView(imageView);
		
		editText= new EditText(context);
		// With no background or padding, the text fills the edit box exactly.
		editText.setBackgroundDrawable(null);
		editText.setPadding(0, 0, 0, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setMaxLines(1);
		editText.setTextSize(TextSizeManager.getInstance().getTextSize(2));
		editText.setHintTextColor(getResources().getColor(hintcolor));
		editText.setHint(hint);
		// 1 gives numeric input, 2 masked password text, 3 plain text; any other value keeps the
		// default input type.
		switch (type) {
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 3:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		default:
			break;
		}
		addView(editText);
		
	}

	/**
	 * Takes a colour resource id, not a packed colour, because it is resolved through getColor.
	 */
	public void setTextColor(int textColor) {
		editText.setTextColor(getResources().getColor(textColor));
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height).scaleChildLayouts(editLayout, IconLayout);

		IconLayout.measureView(imageView);
		editLayout.measureView(editText);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		editLayout.layoutView(editText);
		IconLayout.layoutView(imageView);
	} 
	
	public String getText(){
		// Trimming means input made only of spaces comes back as an empty string.
		return editText.getText().toString().trim();
	}
	
	public void clearEdittext(){
		editText.setText("");
	}
	/**
	 * Overrides the input type chosen in the constructor; expects InputType flags.
	 */
	public void setInputType(int type ){
		 editText.setInputType(type); 
	}
}
