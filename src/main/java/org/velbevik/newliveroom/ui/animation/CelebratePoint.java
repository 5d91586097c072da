/*
 * Holds one star's spawn position, drift offset, color, size, alpha, fade step, total spin and
 * bitmap choice; index counts progress steps, and the view derives the star's scale from it as 1 −
 * index × speed.
 */
package org.velbevik.newliveroom.ui.animation;

class CelebratePoint {
	
	public int x;
	public int y;
	public int index = 0;
	public int color = 0;
	public int size;
	public float alpha;
	public float speed;
	public int offsetX;
	public int offsetY;
	public double degree;
	public int imageIndex;

	public CelebratePoint(int x, int y, int color, int size, float alpha, float speed, int offsetX,
                          int offsetY, double degree, int imageIndex) {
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
