/*
 * An image view whose background is a looping pinwheel animation of 12 petals. A static builder
 * draws one capsule-shaped petal, then makes 12 frames of 12 rotated copies with fading alpha, so
 * the brightest petal steps round the circle. While autoRun is set, visibility changes start or
 * stop the animation.
 */
package com.belnoro.android.base.framework.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p>
 * 文件名称：ProgressIndicatorView.java
 * <p>
 * 文件描述：风车动画
 * <p>
 */
public class ProgressIndicatorView extends AppCompatImageView {

	/**
	 * This is built once in the constructor and is also the view's background, so start and stop
	 * act on what is drawn.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Defaults to true, so setVisibility drives the animation until setAutoRun(false) is called.
	 */
	private boolean autoRun = true;
	
	public ProgressIndicatorView(Context context) {
		super(context);
		animationDrawable = buildAnimationDrawable();
		setBackgroundDrawable(animationDrawable);
	}

	@Override
	public void setVisibility(int vis) {
		super.setVisibility(vis);
		// With autoRun off, visibility changes leave the animation running or stopped as it was.
		if (!autoRun) return;
		if (vis == View.VISIBLE)
			start();
		else
			stop();
	}
	
	/**
	 * 设置自动运行
	 */
	public void setAutoRun(boolean flag)
	{
		this.autoRun = flag;
	}
	
	/**
	 * 开始运行
	 */
	public void start()
	{
		if (animationDrawable != null)
			animationDrawable.start();
	}
	
	/**
	 * 停止运行
	 */
	public void stop()
	{
		if (animationDrawable != null)
			animationDrawable.stop();
	}
	
	/**
	 * 获取一个纯白色的风扇动画
	 */
	public static AnimationDrawable buildAnimationDrawable()
	{
		return buildAnimationDrawable(96, 150, 16777215);
	}
	
	/**
	 * 动画的尺寸
	 */
	public static AnimationDrawable buildAnimationDrawable(int size, int duration)
	{
		return buildAnimationDrawable(size, duration, 16777215);
	}
	
	/**
	 * 动画的尺寸
	 */
	public static AnimationDrawable buildAnimationDrawable(int size, int duration, int color)
	{
		// With the default size 96: r=48, petal width 9.6, and a cap radius h of 4.8.
		float r = size / 2f;
		float recWidth = size / 10f;
		float h = recWidth / 2f;
		
		AnimationDrawable anim = new AnimationDrawable();
		
		// Frames repeat endlessly instead of stopping on the last one.
		anim.setOneShot(false);
		
		// 构造瓣
		Path lfPetal = new Path();
		// The petal is a rectangle centred on x=r and spanning y from h to size/4+h/4−h (4.8 to
		// 20.4 for 96). Circles at both ends round it off.
		lfPetal.addRect(r-h, h, r+h, size/4f+h/4f-h, Direction.CCW);
		lfPetal.addCircle(r, h, h, Direction.CCW);
		lfPetal.addCircle(r, size/4f+h/4f-h, h, Direction.CCW);
		lfPetal.close();
		
		// 构造多帧Drawable
		int petalCount = 12;
		for(int i=0; i<petalCount; i++)
		{
			// 多层Drawable叠加
			Drawable[] layers = new Drawable[petalCount];
			for(int j=0; j<layers.length; j++)
			{
				Matrix mr = new Matrix();
				// The integer division gives 30°. Layer j of frame i sits at (i−j)·30°, so each
				// frame moves the opaque layer-0 petal one step on.
				mr.setRotate((i-j)*(360/petalCount), r, r);
				Path p = new Path();
				p.addPath(lfPetal, mr);
				// The standard size equals size, so path coordinates map one to one onto the
				// size×size bounds.
				PathShape ps = new PathShape(p, r*2, r*2);
				
				ShapeDrawable frame = new ShapeDrawable(ps);
				frame.setIntrinsicWidth(size);
				frame.setIntrinsicHeight(size);
				frame.setBounds(new Rect(0, 0, size, size));
				frame.setPadding(new Rect(0, 0, 0, 0));
				
				Paint paint = frame.getPaint();
				// Alpha falls by 14 per layer, from 255 on layer 0 to 101 on layer 11, forming the
				// fading tail.
				int alpha = 255-14*j;
				// Only the low 24 bits of color are kept; the high byte is replaced by the layer's
				// alpha.
				paint.setColor((alpha<<24)+(0x00FFFFFF&color));
				paint.setStyle(Paint.Style.FILL);
				paint.setAntiAlias(true);
				layers[j] = frame;
			}
			// Each frame is shown for duration milliseconds, so a loop takes 12·duration (1800 ms
			// by default).
			anim.addFrame(new LayerDrawable(layers), duration);
		}
		
		return anim;
	}
}
