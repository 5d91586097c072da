/*
 * Lays out a 950×100 design row with a 50-unit icon at the left and a borderless single-line
 * EditText starting at 100 units. The constructor sets the icon, the hint, the hint's color and
 * one of three input types. onMeasure scales both slots to the given bounds, and onLayout places
 * them. getText, clearEdittext and setInputType let callers read, empty and retype the field.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class LongInputItemView extends ViewGroup {
	public EditText editText;
	private ImageView imageView;

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(950,
					100, 950, 100, 0, 0, ViewLayout.CH);
	/**
	 * A top offset of 25 centres the icon vertically: (100 − 50) / 2 = 25.
	 */
	private ViewLayout IconLayout = standardLayout.createChildLT(50,
			50, 0, 25, ViewLayout.CW | ViewLayout.SAM);
	/**
	 * The edit slot spans 100 to 950, leaving a 50-unit gap after the icon and ending flush with
	 * the row's right edge.
	 */
	private ViewLayout editLayout = standardLayout.createChildLT(
			850, 100, 100, 0, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);

	public LongInputItemView(Context context, int drawableId, String hint, int hintcolor, int type) {
		super(context);
		imageView = new ImageView(context);
		imageView.setImageResource(drawableId);
		addView(imageView);
		editText = new EditText(context);
		// With no background and zero padding, only the slot's bounds decide where the text sits.
		editText.setBackgroundDrawable(null);
		editText.setPadding(0, 0, 0, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setMaxLines(1);
		editText.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		editText.setHintTextColor(getResources().getColor(hintcolor));
		editText.setHint(hint);
		// Type 1 allows digits, 2 masks text as a password and 3 is plain text; any other value
		// keeps the EditText's default input type.
		switch (type){
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 2:
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				break;
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
		}
		addView(editText);
	}

	public LongInputItemView(Context context, int drawableId, String hint, int type) {
		// Uses messsage_background as the hint color when the caller gives none.
		this(context, drawableId, hint, R.color.messsage_background, type);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(
				editLayout, IconLayout);

		IconLayout.measureView(imageView);
		editLayout.measureView(editText);

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		editLayout.layoutView(editText);
		IconLayout.layoutView(imageView);
	}

	public String getText(){
		// Leading and trailing whitespace is removed, so input of only spaces returns an empty
		// string.
		return editText.getText().toString().trim();
	}

	public void clearEdittext(){
		editText.setText("");
	}
	/**
	 * Takes a raw InputType value, unlike the constructor's 1–3 codes.
	 */
	public void setInputType(int type){
		editText.setInputType(type);
	}
}
