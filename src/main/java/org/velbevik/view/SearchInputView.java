/*
 * Draws a single-line search bar: a coloured background, a white-text EditText, a clear button and
 * a search button, placed by ViewLayout boxes scaled from a 640x78 reference. onMeasure scales the
 * boxes, shrinks them by the view's padding, centres the text line vertically through EditText
 * padding, and gives the search button a one-pixel left border. A click on the search button
 * passes the current text to the registered OnSubmitListener. A click on the clear button empties
 * the field.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.base.utils.CompatibleFunction;

public class SearchInputView extends ViewGroup implements View.OnClickListener {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(640, 78, 640, 78, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout inputLayout = standardLayout.createChildLT(640, 78, 0,
			0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout editLayout = inputLayout.createChildLT(442, 32, 20, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout removeLayout = inputLayout.createChildLT(78, 78, 462, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout removeIconLayout = removeLayout.createChildLT(34, 34, 22,
			22, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout addLayout = inputLayout.createChildLT(100, 78, 540, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout addIconLayout = addLayout.createChildLT(34, 34, 33, 22,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private View inputBGView;
	/**
	 * Public, so callers can read or change the text, hint and focus directly.
	 */
	public EditText editView;
	private ImageButton removeButton;
	private ImageButton addButton;
	private OnSubmitListener onSubmitListener;

	public SearchInputView(Context context) {
		super(context);

		
		inputBGView = new View(context);
		int maxSize = TextSizeManager.getInstance().getTextSizePX(7);
		// The sizes come from the size-7 text pixel size: for example, 45 px gives an inset of
		// ceil(45/15)=3 and a corner radius of 15.
		int inset = (int) Math.ceil( ((float)maxSize) / 15 );
		float cornerRadius = maxSize / 3.0f;
		RectF outerRect = new RectF(inset, inset, inset, inset);
		float[] outerRadius = new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
		float[] innorRadius = new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
		RoundRectShape roundRect = new RoundRectShape(outerRadius, outerRect, innorRadius);
		ShapeDrawable mDrawable = new ShapeDrawable(roundRect);
		mDrawable.setIntrinsicWidth(50);
		mDrawable.setIntrinsicHeight(50);
		mDrawable.setBounds(new Rect(0, 0, 50, 50));
		Paint mPaint = mDrawable.getPaint();
		mPaint.setColor(0xff4e9ccd);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		RoundRectShape roundRectg = new RoundRectShape(outerRadius, null, null);
		ShapeDrawable mDrawableg = new ShapeDrawable(roundRectg);
		mDrawableg.setIntrinsicWidth(50);
		mDrawableg.setIntrinsicHeight(50);
		mDrawableg.setBounds(new Rect(0, 0, 50, 50));
		Paint mPaintg = mDrawableg.getPaint();
		mPaintg.setColor(0xffffffff);
		mPaintg.setStyle(Paint.Style.FILL);
		mPaintg.setAntiAlias(true);
		LayerDrawable rlddd = new LayerDrawable(new Drawable[] { mDrawableg,
				mDrawable });
		rlddd.setBounds(new Rect(0, 0, 50, 50));
		// The visible background is this flat colour, set directly on the view.
		inputBGView.setBackgroundColor(0xff368ff4);
		addView(inputBGView);

		editView = new EditText(context);
		editView.setHintTextColor(0xffffffff);
		editView.setTextColor(0xffffffff);
		// This only sets the keyboard's action key; within this class only the search button calls
		// onSubmit.
		editView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editView.setIncludeFontPadding(false);
		editView.setPadding(0, 0, 0, 0);
		editView.setLineSpacing(0, 1.0f);
		editView.setBackgroundColor(0x00000000);
		editView.setSingleLine(true);
		addView(editView);

		removeButton = new ImageButton(context);
		removeButton.setBackgroundColor(0x00000000);
		removeButton.setImageResource(R.drawable.ic_action_remove);
		removeButton.setColorFilter(0xffffffff);
		removeButton.setOnClickListener(this);
		addView(removeButton);

		addButton = new ImageButton(context);
		addButton.setScaleType(ImageView.ScaleType.FIT_XY);
		addButton.setBackgroundColor(0x00000000);
		addButton.setImageResource(R.drawable.ic_action_search);
		addButton.setColorFilter(0xffffffff);
		addButton.setOnClickListener(this);
		addView(addButton);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize);

		// Cleared before scaling so a height set by the previous measure pass does not carry over.
		editLayout.heightOffset = 0;
		inputLayout.scaleToBounds(standardLayout);
		// The input box is narrowed by the horizontal padding and shifted by the left and top
		// padding, so children sit inside the padding. The final measured height adds the vertical
		// padding back.
		inputLayout.widthOffset = 0 - getPaddingLeft() - getPaddingRight();
		inputLayout.leftOffset = 0 + getPaddingLeft();
		inputLayout.topOffset = 0 + getPaddingTop();

		editLayout.scaleToBounds(inputLayout);
		removeLayout.scaleToBounds(inputLayout);
		removeIconLayout.scaleToBounds(removeLayout);
		addLayout.scaleToBounds(inputLayout);
		addIconLayout.scaleToBounds(addLayout);

		// The text size is applied before getLineHeight is read, because the line height depends
		// on it.
		editView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		// Splits the spare height around one text line: with a height of 78 and a line of 41, top
		// = ceil(18.5) = 19 and bottom = 18. Any odd remainder therefore goes to the top.
		int paddingTop = (int) Math.ceil((inputLayout.height - editView.getLineHeight()) / 2.0f);
		int paddingBottom = inputLayout.height - editView.getLineHeight()
				- paddingTop;
		editView.setPadding(0, paddingTop, 0, paddingBottom);
		editView.measure(editLayout.getWidthMeasureSpec(), editLayout.getHeightMeasureSpec(0));
		editLayout.setRealHeight(editView.getMeasuredHeight());

		inputLayout.measureView(inputBGView);
		// The icon box's margins become image padding, so the icon is drawn inside its small rect
		// while the whole larger box stays clickable.
		removeButton.setPadding(removeIconLayout.leftMargin,
				removeIconLayout.topMargin, removeIconLayout.rightMargin,
				removeIconLayout.bottomMargin);
		removeLayout.measureView(removeButton);
		addButton.setPadding(addIconLayout.leftMargin,
				addIconLayout.topMargin, addIconLayout.rightMargin,
				addIconLayout.bottomMargin);
		setSearchButtonBorder(addLayout.getWidth(), addLayout.getHeight());
		addLayout.measureView(addButton);

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inputLayout.layoutView(inputBGView);
		editLayout.layoutView(editView, inputLayout);
		removeLayout.layoutView(removeButton, inputLayout);
		addLayout.layoutView(addButton, inputLayout);

	}

	/**
	 * The border drawable is rebuilt only when there is none or its intrinsic size no longer
	 * matches the button box, so repeated measures at the same size reuse it.
	 */
	private void setSearchButtonBorder(int width, int height) {
		// 绘制左边边框
		if (addButton.getBackground() == null
				|| addButton.getBackground().getIntrinsicWidth() != width
				|| addButton.getBackground().getIntrinsicHeight() != height) {
			// The path is a single line along x=0, stroked 1 pixel wide, so only the left edge is
			// drawn.
			Path shape = new Path();
			shape.moveTo(0, 0);
			shape.lineTo(0, height);
			PathShape rectPath = new PathShape(shape, width, height);

			ShapeDrawable rectDrawable = new ShapeDrawable(rectPath);
			rectDrawable.setBounds(new Rect(0, 0, width, height));
			Paint mPaint = rectDrawable.getPaint();
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(getResources().getColor(R.color.color_text_brief));

			CompatibleFunction.setBackground(addButton, rectDrawable);
		}
	}

	/**
	 * Receives the view that was submitted and the EditText contents at the moment of the click.
	 */
	public static interface OnSubmitListener {
		public void onSubmit(View v, String submitText);
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			if (onSubmitListener != null) {
				onSubmitListener.onSubmit(this, editView.getText().toString());
			}
		} else if (v == removeButton) {
			// Clearing does not notify the submit listener.
			editView.setText("");
		}
	}

	/**
	 * Holds one listener at a time; null stops submissions from being reported.
	 */
	public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
		this.onSubmitListener = onSubmitListener;
	}
}
