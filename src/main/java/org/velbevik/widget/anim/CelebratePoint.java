/*
 * Holds the spawn state of one star for CelebrateAnimationView, which reads its fields in onDraw
 * and advances only index.
 */
package org.velbevik.widget.anim;

class CelebratePoint {
	/**
	 * Age in progress steps; the point is dropped once index * speed reaches 1.
	 */
	public int index = 0;
	public int color = 0;

	public int x;
	public int y;
	public int size;
	public float alpha;
	public float speed;
	public int offsetX;
	public int offsetY;
	public double degree;
	public int imageIndex;

	public CelebratePoint(int x, int y, int color, int size, float alpha, float speed, int offsetX, int offsetY, double degree, int imageIndex) {
		this.x = x;
		this.y = y;
		this.color = color;
		this.size = size;
		this.alpha = alpha;
		this.speed = speed;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.degree = degree;
		this.imageIndex = imageIndex;
	}
}
