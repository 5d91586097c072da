/*
 * Holds one star's spawn values. index counts the frames aged since spawn, and with speed it sets
 * the remaining life 1 - index*speed that the view ages and draws from.
 */
package org.velbevik.liveroom.ui.animation;

// 单个气泡
class CelebratePoint {
	public int x, y, size, offsetX, offsetY;
	public int imageIndex;
	public float alpha, speed;
	public double degree;
	public int index = 0;
	public int color = 0;

	public CelebratePoint(int x, int y, int color, int size, float alpha, float speed,
			int offsetX, int offsetY, double degree, int imagIndex) {
		this.x = x;
		this.y = y;
		this.color = color;
		this.size = size;
		this.alpha = alpha;
		this.speed = speed;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.degree = degree;
		this.imageIndex = imagIndex;
	}

}
