/*
 * Builds one registration form row: a background drawable, an icon on the left and a borderless
 * single-line EditText beside it. The constructor chooses the keyboard and masking from an integer
 * type. onMeasure scales a 904×128 reference frame to the offered size, then measures both
 * children into their scaled boxes. Callers read the trimmed text through getText, or work on the
 * public editText directly.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class RegisterInputItemView extends ViewGroup {

	public EditText editText;
	private ImageView imageView;

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(904, 128, 904, 128, 0, 0, ViewLayout.CH);
	private ViewLayout IconLayout = standardLayout.createChildLT(64, 64, 124, 36, ViewLayout.CW | ViewLayout.SAM);
	// 输入框,密码框
	private ViewLayout editLayout = standardLayout.createChildLT(666, 90, 220, 19, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

	/**
	 * A type of 1 gives a numeric keyboard, 2 a masked password field and 3 plain text; any other
	 * value keeps the EditText's default input type. hintcolor is a color resource id, not a color
	 * value.
	 */
	public RegisterInputItemView(Context context, int drawableId, String hint, int hintcolor, int type) {
		super(context);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.register_back));
		imageView = new ImageView(context);
		imageView.setImageResource(drawableId);
		addView(imageView);

		editText = new EditText(context);
		// Removing the default background and padding lets the text fill the scaled edit box.
		editText.setBackgroundDrawable(null);
		editText.setPadding(0, 0, 0, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setMaxLines(1);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
		editText.setHintTextColor(getResources().getColor(hintcolor));
		editText.setHint(hint);

		switch (type) {
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			break;
		case 3:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		default:
			break;
		}
		addView(editText);
	}

	public RegisterInputItemView(Context context, int drawableId, String hint, int type) {
		// Uses the messsage_background color resource as the hint color.
		this(context, drawableId, hint, R.color.messsage_background, type);
	}

	/**
	 * Takes a color resource id and resolves it through this view's resources.
	 */
	public void setTextColor(int textColor) {
		editText.setTextColor(getResources().getColor(textColor));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize)
		.scaleChildLayouts(editLayout, IconLayout);
		
		IconLayout.measureView(imageView);
		editLayout.measureView(editText);

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		editLayout.layoutView(editText);
		IconLayout.layoutView(imageView);
	}

	public String getText() {
		// Leading and trailing spaces are removed, so input made only of spaces reads as an empty
		// string.
		return editText.getText().toString().trim();
	}

	public void clearEdittext() {
		editText.setText("");
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}
}
