/*
 * Shows a search bar as a custom ViewGroup: a coloured background, a single-line EditText, a clear
 * button and a search button. onMeasure scales a 640 by 78 ViewLayout tree to the given size
 * inside the view's padding, centres the text line vertically with padding, and turns the icon
 * layouts into button padding. onLayout then places the children from those layouts. A tap on the
 * search button passes the current text to the OnSubmitListener, and a tap on the clear button
 * empties the field.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Color;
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
	
	/**
	 * Design space of 640 by 78. onMeasure scales the child layouts against it, and they are given
	 * in these units.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 78, 640, 78, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout inputLayout = standardLayout.createChildLT(640, 78, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout editLayout = inputLayout.createChildLT(442, 32, 20, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout removeLayout = inputLayout.createChildLT(78, 78, 462, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout removeIconLayout = removeLayout.createChildLT(34, 34, 22, 22, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout addLayout = inputLayout.createChildLT(100, 78, 540, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout addIconLayout = addLayout.createChildLT(34, 34, 33, 22, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	private View inputBGView;
	public EditText editView;
	
	private ImageButton removeButton;
	private ImageButton addButton;
	
	private OnSubmitListener onSubmitListener;
	
	public SearchInputView(Context context) {
		super(context);
		
		inputBGView = new View(context);
		{
			int padding = TextSizeManager.getInstance().getTextSizePX(7);
			// Stroke and corner radius come from text size index 7 in pixels. For example, 45 px
			// gives a stroke of ceil(3.0) = 3 and a radius of 15.
			float strokeWidth = (float)Math.ceil(padding / 15.0f);
			float radius = padding / 3.0f;
			RectF inset = new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
			float[] innerRadii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
			float[] outerRadii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};

			RoundRectShape backgroundBorderRR = new RoundRectShape(outerRadii, inset, innerRadii);
			ShapeDrawable backgroundBorderSD = new ShapeDrawable(backgroundBorderRR);
			backgroundBorderSD.setIntrinsicWidth(50);
			backgroundBorderSD.setIntrinsicHeight(50);
			backgroundBorderSD.setBounds(new Rect(0, 0, 50, 50));
			Paint paint = backgroundBorderSD.getPaint();
			paint.setColor(0xFF4E9CCD);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			
			RoundRectShape backgorundRR = new RoundRectShape(outerRadii, null, null);
			ShapeDrawable backgroundSD = new ShapeDrawable(backgorundRR);
			backgroundSD.setIntrinsicWidth(50);
			backgroundSD.setIntrinsicHeight(50);
			backgroundSD.setBounds(new Rect(0, 0, 50, 50));
			Paint paint1 = backgroundSD.getPaint();
			paint1.setColor(0xFFFFFFFF);
			paint1.setStyle(Paint.Style.FILL);
			paint1.setAntiAlias(true);
			
			LayerDrawable ld = new LayerDrawable(new Drawable[] {backgroundSD, backgroundBorderSD});
			ld.setBounds(new Rect(0, 0, 50, 50));
		}
		// The view's background is this flat colour.
		inputBGView.setBackgroundColor(0xFF368FF4);
		this.addView(inputBGView);
		
		editView = new EditText(context);
		editView.setHintTextColor(0xFFFFFFFF);
		editView.setTextColor(0xFFFFFFFF);
		// The soft keyboard shows a search action key for this field.
		editView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editView.setIncludeFontPadding(false);
		editView.setPadding(0, 0, 0, 0);
		editView.setLineSpacing(0, 1.0f);
		editView.setBackgroundColor(Color.TRANSPARENT);
		// Kept to one line, which matches the vertical padding in onMeasure that is based on a
		// single line height.
		editView.setSingleLine(true);
		this.addView(editView);
		
		removeButton = new ImageButton(context);
		removeButton.setBackgroundColor(Color.TRANSPARENT);
		removeButton.setImageResource(R.mipmap.ic_action_remove);
		// Tints the clear icon white to match the white text.
		removeButton.setColorFilter(0xFFFFFFFF);
		removeButton.setOnClickListener(this);
		this.addView(removeButton);
		
		addButton = new ImageButton(context);
		addButton.setScaleType(ImageView.ScaleType.FIT_XY);
		addButton.setBackgroundColor(Color.TRANSPARENT);
		addButton.setImageResource(R.mipmap.ic_action_search);
		addButton.setColorFilter(0xFFFFFFFF);
		addButton.setOnClickListener(this);
		this.addView(addButton);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		// Cleared before scaling, because the edit layout's height is set to the EditText's
		// measured height on each pass.
		editLayout.heightOffset = 0;
		inputLayout.scaleToBounds(standardLayout);
		// The input area is narrowed by the horizontal padding and shifted by the left and top
		// padding. The vertical padding is added back to the measured height at the end.
		inputLayout.widthOffset = 0 - this.getPaddingLeft() - this.getPaddingRight();
		inputLayout.leftOffset = this.getPaddingLeft();
		inputLayout.topOffset = this.getPaddingTop();
		editLayout.scaleToBounds(inputLayout);
		removeLayout.scaleToBounds(inputLayout);
		removeIconLayout.scaleToBounds(removeLayout);
        addLayout.scaleToBounds(inputLayout);
        addIconLayout.scaleToBounds(addLayout);
		
		editView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		// Centres one text line in the input height. For example, height 78 and line height 45
		// give top = ceil(16.5) = 17 and bottom = 78 - 45 - 17 = 16, and together they fill the
		// height.
		int top = (int)Math.ceil((inputLayout.height - editView.getLineHeight()) / 2.0f);
		int bottom = inputLayout.height - editView.getLineHeight() - top;
		editView.setPadding(0, top, 0, bottom);
		editView.measure(editLayout.getWidthMeasureSpec(), editLayout.getHeightMeasureSpec(0));
		editLayout.setRealHeight(editView.getMeasuredHeight());

		inputLayout.measureView(inputBGView);
		
		// The icon layout's margins become the button's padding, so the icon is drawn inset while
		// the whole button area stays clickable.
		removeButton.setPadding(	removeIconLayout.leftMargin,
									removeIconLayout.topMargin,
									removeIconLayout.rightMargin,
									removeIconLayout.bottomMargin);
		removeLayout.measureView(removeButton);
		
		addButton.setPadding(addIconLayout.leftMargin,
				addIconLayout.topMargin,
				addIconLayout.rightMargin,
				addIconLayout.bottomMargin);
		// Rebuilds the search button's divider background for the add layout's current size before
		// the button is measured.
		setSearchButtonBorder(addLayout.getWidth(), addLayout.getHeight());
		addLayout.measureView(addButton);
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight() + this.getPaddingTop() + this.getPaddingBottom());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inputLayout.layoutView(inputBGView);
		editLayout.layoutView(editView, inputLayout);
		removeLayout.layoutView(removeButton, inputLayout);
		addLayout.layoutView(addButton, inputLayout);
	}
	
	private void setSearchButtonBorder(int width, int height) {
		// A new background is built only when none exists or its intrinsic size differs from the
		// given width and height. Otherwise the current one is kept.
		if (addButton.getBackground() == null ||
			addButton.getBackground().getIntrinsicWidth() != width || 
			addButton.getBackground().getIntrinsicHeight() != height) {
			Path path = new Path();
			// Draws a single 1-pixel vertical stroke along the left edge, from (0, 0) to (0,
			// height), as a divider before the search icon.
			path.moveTo(0, 0);
			path.lineTo(0, height);
			PathShape ps = new PathShape(path, width, height);
			ShapeDrawable divSD = new ShapeDrawable(ps);
			divSD.setBounds(new Rect(0, 0, width, height));
			Paint paint = divSD.getPaint();
			paint.setStrokeWidth(1.0f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.color_text_brief));
			
			CompatibleFunction.setBackground(addButton, divSD);
		}
	}

	@Override
	public void onClick(View v) {
		// The search button hands over the raw text, which is not trimmed and may be empty.
		// Nothing is sent when no listener is set.
		if (v == addButton) {
			if (onSubmitListener != null) {
				onSubmitListener.onSubmit(this, editView.getText().toString());
			}
		} else if (v == removeButton) {
			editView.setText("");
		}
	}

	/**
	 * Holds a single listener; a new call replaces the old one, and null turns submission off.
	 */
	public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
		this.onSubmitListener = onSubmitListener;
	}
	
	/**
	 * Called with this view and the field's text at the moment the search button is tapped.
	 */
	public static interface OnSubmitListener {
		void onSubmit(View v, String keyword);
	}
}
