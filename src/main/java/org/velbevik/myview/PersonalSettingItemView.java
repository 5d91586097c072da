/*
 * Draws one row of the settings list on a 1030×180 canvas: a left icon, a name label, then either
 * a text value or an image, plus an optional right arrow and an optional bottom divider. The
 * constructor flags decide which of these children exist. onMeasure and onLayout check the same
 * flags, so a child that was never created is never measured or laid out. onMeasure scales the
 * ViewLayout boxes to the row's size and onLayout reuses them.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 个人设置item
 * 
 */
public class PersonalSettingItemView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1030, 180, 1030, 180, 0, 0,
					ViewLayout.CW);
	private ViewLayout iconLayout = standardLayout.createChildLT(72, 72, 45,
			54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout nameLayout = standardLayout.createChildLT(200, 100,
			150, 40, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The content image and the content text share the box origin x=350; only one of the two is
	 * ever created.
	 */
	private ViewLayout contentImageLayout = standardLayout.createChildLT(72,
			72, 350, 54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout contentLayout = standardLayout.createChildLT(500, 100,
			350, 40, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout arrowLayout = standardLayout.createChildLT(72, 72, 950,
			54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The divider is 3 units tall at y=177, filling the last rows of the 180-unit canvas, and is
	 * inset 40 units from the left.
	 */
	private ViewLayout lineLayout = standardLayout.createChildLT(950, 3, 40,
			177, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ImageView iconImageView;
	private ImageView contentImageView;
	private TextView contentView;
	private TextView nameView;
	private ImageView arrowImageView;
	private View view;
	/**
	 * These three flags are set once in the constructor and are read again on every measure and
	 * layout pass to skip children that do not exist.
	 */
	private boolean isVisible;
	private boolean isImage;
	private boolean isLine;

	/**
	 * imageId is the left icon; image is used only when isImage2 is true, and contentString only
	 * when it is false.
	 */
	public PersonalSettingItemView(Context context, int imageId, String name,
			String contentString, boolean isVisible2, boolean isImage2,
			boolean isLine2, int image) {
		super(context);
		isVisible = isVisible2;
		isImage = isImage2;
		isLine = isLine2;
		setBackgroundColor(Color.WHITE);
		if (isLine) {
			view = new View(context);
			view.setBackgroundColor(this.getResources().getColor(
					R.color.gray_color_txt_1));
			addView(view);
		}
		if (isVisible) {
			arrowImageView = new ImageView(context);
			arrowImageView.setImageResource(R.mipmap.icon_rightarrow);
			addView(arrowImageView);
		}
		if (isImage) {
			contentImageView = new ImageView(context);
			contentImageView.setImageResource(image);
			addView(contentImageView);
		} else {
			contentView = new TextView(context);
			contentView.setText(contentString);
			contentView.setSingleLine();
			contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			contentView.setTextColor(this.getResources().getColor(
					R.color.title_background_color));
			contentView.setEllipsize(TextUtils.TruncateAt.END);
			contentView.setIncludeFontPadding(false);
			addView(contentView);

		}
		nameView = new TextView(context);
		nameView.setText(name);
		nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameView.setSingleLine();
		nameView.setTextColor(this.getResources().getColor(
				R.color.text_colors2));
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setIncludeFontPadding(false);
		addView(nameView);
		iconImageView = new ImageView(context);
		iconImageView.setImageResource(imageId);
		addView(iconImageView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		// The boxes are scaled to the row's size before any child is measured against them.
		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(
				iconLayout, nameLayout, arrowLayout, contentImageLayout,
				contentLayout, lineLayout);

		/* 添加控件大小setTextSize */

		nameView.setTextSize(TextSizeManager.getInstance().getTextSize(4));

		nameLayout.measureView(nameView);
		// contentView exists only for text rows and contentImageView only for image rows, so each
		// branch touches just the view that was created.
		if (!isImage) {
			contentView.setTextSize(TextSizeManager.getInstance().getTextSize(
					4));
			contentLayout.measureView(contentView);
		} else {
			contentImageLayout.measureView(contentImageView);
		}
		if (isVisible) {
			arrowLayout.measureView(arrowImageView);
		}
		if (isLine) {
			lineLayout.measureView(view);
		}

		iconLayout.measureView(iconImageView);
		super.onMeasure(standardLayout.getWidthMeasureSpec(),
				standardLayout.getHeightMeasureSpec());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when this row's bounds have changed.
		if (changed) {
			nameLayout.layoutView(nameView);
			iconLayout.layoutView(iconImageView);
			if (!isImage) {
				contentLayout.layoutView(contentView);
			} else {
				contentImageLayout.layoutView(contentImageView);
			}
			if (isVisible) {
				arrowLayout.layoutView(arrowImageView);
			}
			if (isLine) {
				lineLayout.layoutView(view);
			}
		}
	}

}
