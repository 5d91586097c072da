/*
 * Holds a pair of left and right pixel values with getters and setters; the no-argument
 * constructor leaves both at 0 until they are set.
 */
package com.dalvofen.ajframe.utils;

public class TabInfo {
	private int leftPx;
	private int rightPx;

	public TabInfo() {

	}

	public TabInfo(int leftPx, int rightPx) {
		this.leftPx = leftPx;
		this.rightPx = rightPx;
	}

	public int getLeftPx() {
		return leftPx;
	}

	public void setLeftPx(int leftPx) {
		this.leftPx = leftPx;
	}

	public int getRightPx() {
		return rightPx;
	}

	public void setRightPx(int rightPx) {
		this.rightPx = rightPx;
	}

}
