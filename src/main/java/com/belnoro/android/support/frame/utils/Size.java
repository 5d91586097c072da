/*
 * Immutable pair of a width and a height; toString gives e.g. "1080x1920".
 */
package com.belnoro.android.support.frame.utils;

/**
 * 宽高
 */
public class Size {
	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
