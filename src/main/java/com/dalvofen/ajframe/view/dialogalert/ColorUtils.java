/*
 * Builds a color filter whose 4x5 matrix zeroes the source RGB, fills the offset column from the
 * masked channels of color, and keeps source alpha.
 */
package com.dalvofen.ajframe.view.dialogalert;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
	public static ColorFilter getColorFilter(int color) {
		int r = (0x00FF << 16) & color;
		int g = (0x0000FF << 8) & color;
		int b = (0x000000FF << 0) & color;
		float[] m = new float[]{0, 0, 0, 0, r/65535, 0, 0, 0, 0, g / 255, 0, 0, 0, 0, b, 0, 0, 0, 1, 0};
		return new ColorMatrixColorFilter(m);
	}
}
