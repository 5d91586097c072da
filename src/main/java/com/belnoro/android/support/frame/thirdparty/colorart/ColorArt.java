package com.belnoro.android.support.frame.thirdparty.colorart;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The colour of a picture's background: the most frequent colour along its left edge, as a page
 * laid behind the picture would show it.
 */
public class ColorArt {

	private final int mBackgroundColor;

	public ColorArt(Bitmap bitmap) {
		mBackgroundColor = bitmap == null ? Color.WHITE : findEdgeColor(bitmap);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	private static int findEdgeColor(Bitmap bitmap) {
		int height = bitmap.getHeight();
		if (bitmap.getWidth() == 0 || height == 0) {
			return Color.WHITE;
		}
		Map<Integer, Integer> counts = new HashMap<>();
		int best = bitmap.getPixel(0, 0);
		int bestCount = 0;
		for (int y = 0; y < height; y++) {
			int color = bitmap.getPixel(0, y) | 0xFF000000;
			Integer count = counts.get(color);
			count = count == null ? 1 : count + 1;
			counts.put(color, count);
			if (count > bestCount) {
				bestCount = count;
				best = color;
			}
		}
		return best;
	}
}
