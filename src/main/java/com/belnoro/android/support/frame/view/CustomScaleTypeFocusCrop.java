/*
 * Fresco scale type that makes a child fill the parent and crops around a focus point.
 * getTransform works out the scale factor that fills each axis. getTransformImpl then picks a
 * scale, shifts the image so the focus point lands at the parent's centre, and clamps the shift so
 * the scaled image still covers that axis. When fitting by height it uses the image's original
 * width and height.
 */
package com.belnoro.android.support.frame.view;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class CustomScaleTypeFocusCrop implements ScalingUtils.ScaleType {
	private int mPosition;
	private int mImageWidth;
	private int mImageHeight;

	/**
	 * width and height are the image's original size in pixels, and both must be positive for the
	 * aspect-ratio branch.
	 */
	public CustomScaleTypeFocusCrop(int width, int height, int position) {
		mImageWidth = width;
		mImageHeight = height;
		mPosition = position;
	}

	public void getTransformImpl(Matrix outTransform, Rect parentRect,
			int childWidth, int childHeight, float focusX, float focusY,
			float scaleX, float scaleY) {
		float scale;
		float dx = 0.0F;
		float dy = 0.0F;
		float controlfx = 0.5f;
		float controlfy = 0.5f;
		// The larger factor is the one that covers both axes. Example: a 400x300 parent and a
		// 100x200 child give scaleX 4 and scaleY 1.5, so scale is 4 and the child is 800 tall.
		// With focusY 0.5, focusTop is 400 and dy is 150-400 = -250, which stays within the limits
		// 0 and -500.
		if (scaleX > scaleY) {
			scale = scaleX;
			float focusTop = focusY * (childHeight * scale);
			dy = parentRect.height() * controlfy - focusTop;
			float max = parentRect.height() - childHeight * scale;
			// Kept between 0 (image top at the parent's top) and the parent height minus the
			// scaled height (image bottom at the parent's bottom), so no gap shows above or below.
			dy = Math.max(Math.min(dy, 0), max);
			dy = dy + parentRect.top;
			dx = parentRect.left;
		} else if (mImageHeight > 0 && mImageWidth > 0) {
			// 按图片原始宽高比缩放，水平方向按焦点裁剪
			float viewRatio = parentRect.width() / (float) parentRect.height();
			float imageRatio = mImageWidth / (float) mImageHeight;
			// Starts from the height factor and raises it when the view is wider, relative to its
			// height, than the image. For example, a view ratio of 2 and an image ratio of 1
			// double scaleY; a view ratio of 1 and an image ratio of 2 keep scaleY.
			scale = Math.max(scaleY, scaleY * (viewRatio / imageRatio));
			float focusLeft = focusX * (childWidth * scale);
			dx = parentRect.width() * controlfx - focusLeft;
			float max = parentRect.width() - childWidth * scale;
			dx = Math.max(Math.min(dx, 0), max);
			dx = dx + parentRect.left;

			dy = parentRect.top;
		} else {
			// With no image size and a height factor at least as large, the child is drawn at its
			// natural size with no offset, not even the parent's left or top.
			scale = 1;
		}

		outTransform.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and truncating, so -250.3 becomes -249 because
		// truncation goes toward zero.
		outTransform.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
	}

	public Matrix getTransform(Matrix outTransform, Rect parentRect,
			int childWidth, int childHeight, float focusX, float focusY) {
		// These factors make the child exactly fill the parent's width and height; a zero child
		// dimension gives infinity.
		float scaleX = parentRect.width() / (float) childWidth;
		float scaleY = parentRect.height() / (float) childHeight;
		getTransformImpl(outTransform, parentRect, childWidth, childHeight,
				focusX, focusY, scaleX, scaleY);
		return outTransform;
	}
	public String toString() {
		return "custom_focus_crop";
	}
}
