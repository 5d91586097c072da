/*
 * Draws a burst of star bitmaps that appear along a circle, and each star shrinks, fades, turns
 * and drifts away. After start(), two motion controllers drive it. On each progress step of
 * rollMotion, a random number of new points is added at an angle that follows its position. On
 * each progress step of outMotion, every point ages by one step, spent points are dropped and a
 * redraw is requested. onDraw turns each point's age into scale, alpha, rotation and offset, and
 * with auto set, onLayout fits the circle and the star size to the view.
 */
package org.velbevik.widget.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.framework.tween.FrameTween;
import com.belnoro.android.base.framework.tween.IMotionHandler;
import com.belnoro.android.base.framework.tween.MotionController;
import com.belnoro.android.base.framework.tween.easing.Linear;
import com.belnoro.android.base.framework.tween.easing.Quart;

public class CelebrateAnimationView extends View {

	public int drift = 300;
	public float alpha = 0.7f;
	public float duration = 2;
	public int pointSize = 30;
	public float pointSizeAdjust = 0.3f;
	public float pointPositionAdjust = 0.2f;
	public float fadeSpeed = 0.02f;
	public int pointDensity = 6;
	public int centerX = 400;
	public int centerY = 400;
	public int radius = 320;
	public double pointDegree = Math.PI * 2;
	public boolean auto = true;

	private MotionController outMotion;
	private MotionController rollMotion;
	/**
	 * Makes the bitmap's larger side equal pointSize; it stays 1 until autoSize runs.
	 */
	private float defaultScale = 1;
	
	private Bitmap starYBitmap;
	private Bitmap starWBitmap;
	private Matrix mMatrix;
	private Paint mPaint;
	private int pointCenterX = 0;
	private int pointCenterY = 0;
	
	/**
	 * Shared between the motion callbacks and onDraw. The cleanup step replaces this list instead
	 * of removing points in place, so no indices shift during the scan.
	 */
	private ArrayList<CelebratePoint> celebratePoints = new ArrayList<CelebratePoint>();

	public CelebrateAnimationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CelebrateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CelebrateAnimationView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		starYBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.star_y_2);
		starWBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.star_w_2);
		outMotion = new MotionController(-1f, new IMotionHandler() {

			@Override
			public void onMotionComplete(MotionController motionController) {

			}

			@Override
			public void onMotionProgress(MotionController motionController,
					float target, float position) {
				int i = 0, l = 0;
				boolean needsClean = false;
				for (i = 0, l = celebratePoints.size(); i < l; i++) {
					CelebratePoint celebratePoint = celebratePoints.get(i);
					// A point is spent once index * speed reaches 1, which takes 50 progress steps
					// with fadeSpeed 0.02. Spent points are only flagged here and are not aged
					// further.
					if (1 - celebratePoint.index * celebratePoint.speed <= 0) {
						needsClean = true;
					} else {
						celebratePoint.index++;
					}
				}

				if (needsClean) {
					ArrayList<CelebratePoint> tmp = new ArrayList<CelebratePoint>();
					for (i = 0, l = celebratePoints.size(); i < l; i++) {
						CelebratePoint celebratePoint = celebratePoints.get(i);
						if (1 - celebratePoint.index * celebratePoint.speed > 0) {
							tmp.add(celebratePoint);
						}
					}
					celebratePoints = tmp;
				}

				invalidate();

			}

			@Override
			public void onMotionStart(MotionController motionController) {
				
			}

			@Override
			public void onMotionCancel(MotionController motionController) {
				
			}

			@Override
			public void onTargetChange(MotionController motionController,
					float target) {
				
			}

		});

		rollMotion = new MotionController(0, new IMotionHandler() {

			@Override
			public void onMotionComplete(MotionController motionController) {

			}

			@Override
			public void onMotionProgress(MotionController motionController,
					float target, float position) {
				double pointPer = motionController.getPosition()
						/ motionController.getTarget();
				// Covers 1.5 turns over the whole roll: pointPer 0 puts the spawn angle at 0, and
				// pointPer 1 puts it at 3π.
				double pointDegreeTmp = 3 * pointPer * Math.PI;
				// Adds from zero to pointDensity - 1 new points per step, so 0 to 5 with the
				// default of 6.
				int appendPointNum = (int) (Math.random() * pointDensity);

				for (int i = 0; i < appendPointNum; i++) {
					// Angle 0 sits straight above the centre because y subtracts the cosine, and
					// growing angles move right first. Each coordinate is jittered by up to radius
					// * pointPositionAdjust, which is ±64 px for a radius of 320 and an adjust of
					// 0.2.
					int x = (int) (centerX + Math.sin(pointDegreeTmp) * radius + (Math
							.random() - 0.5) * 2 * radius * pointPositionAdjust);
					int y = (int) (centerY - Math.cos(pointDegreeTmp) * radius + (Math
							.random() - 0.5) * 2 * radius * pointPositionAdjust);
					int offsetX = (int) ((Math.random() - 0.5) * 2 * drift);
					int offsetY = (int) ((Math.random() - 0.5) * 2 * drift);
					int color = buildPointColor();
					double alphaTmp = alpha;
					int size = pointSize + (int) ((Math.random() - 0.5) * 2
							* pointSizeAdjust);
					// Total spin of the point over its life, up to pointDegree in either
					// direction, so at most one full turn with the default 2π.
					double degree = pointDegree * (Math.random() - 0.5) * 2;
					boolean imageIndex = Math.random() > 0.5 ? true : false;

					celebratePoints.add(new CelebratePoint(x, y, color, size,
							(float) alphaTmp, fadeSpeed, offsetX, offsetY,
							degree, imageIndex ? 1 : 0));
				}
			}

			@Override
			public void onMotionStart(MotionController motionController) {
				
			}

			@Override
			public void onMotionCancel(MotionController motionController) {
				
			}

			@Override
			public void onTargetChange(MotionController motionController,
					float target) {
				
			}

		});

		mMatrix = new Matrix();;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (auto)
			autoSize(getWidth(), getHeight());
	}

	/**
	 * Example for an 800 by 1000 view: centre (400, 500), radius 320, drift 160 and pointSize 96,
	 * with defaultScale equal to 96 divided by the star bitmap's larger side.
	 */
	private void autoSize(int width, int height) {
		centerX = width / 2;

		centerY = height / 2;

		radius = (int) (Math.min(width, height) * 0.4f);

		drift = (int) (radius * 0.5f);

		pointSize = (int) (radius * 0.3f);
		
		defaultScale = (float)pointSize / Math.max(starYBitmap.getWidth(), starYBitmap.getHeight());;
		// Pivot for scaling and rotating. onDraw also subtracts it so that the bitmap's centre,
		// not its corner, lands on the point.
		pointCenterX = starYBitmap.getWidth()/2;
		pointCenterY = starYBitmap.getHeight()/2;
	}

	public void start() {
		outMotion.resetPosition(-1f);
		rollMotion.resetPosition(0f);

		// By precedence this is duration + (1 / fadeSpeed) / FPS. At fadeSpeed 0.02 that adds 50
		// divided by the frame rate, so outMotion keeps running after rollMotion stops spawning
		// points.
		FrameTween.to(outMotion, outMotion,
				MotionController.buildTweenProperties(0, duration + 1
						/ fadeSpeed / FrameTween.getFPS(FrameTween.SyncType.SYNC), new Quart.EaseOut()));

		FrameTween.to(rollMotion, rollMotion,
				MotionController.buildTweenProperties(1, duration,
						new Linear.EaseOut()));
	}

	private int buildPointColor() {
		// Red ranges from 158 to 234 and green and blue from 100 to 149, fully opaque until the
		// paint alpha is applied.
		return Color.argb(255, (int) (Math.random() * 77.0 + 158),
				(int) (Math.random() * 50.0 + 100),
				(int) (Math.random() * 50.0 + 100));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i = 0, l = 0;

		for (i = 0, l = celebratePoints.size(); i < l; i++) {
			CelebratePoint celebratePoint = celebratePoints.get(i);
			// Example at index 25 with speed 0.02: scalePosition is 0.5, so the star is half size
			// and at half its starting alpha (89 with alpha 0.7). It has also turned through half
			// its degree and moved half of its offset.
			float scalePosition = 1 - celebratePoint.index
					* celebratePoint.speed;
			float alphaposition = celebratePoint.index * celebratePoint.speed;
			int realSize = (int) Math.floor(celebratePoint.size
					* scalePosition);
			int realAlpha = (int) Math.floor(celebratePoint.alpha * 255
					* scalePosition);
			
			mPaint.setColor(celebratePoint.color);
			mPaint.setAlpha(realAlpha);
			
			mMatrix.reset();
			
		    // Scales and rotates about the bitmap centre, then translates so that centre sits at
		    // the point plus the share of its offset already travelled.
		    mMatrix.postScale(defaultScale * scalePosition, defaultScale * scalePosition, pointCenterX , pointCenterY);
		    mMatrix.postRotate((float) (celebratePoint.degree / 2 / Math.PI
					* 360 * alphaposition), pointCenterX , pointCenterY);
		    mMatrix.postTranslate(celebratePoint.x + celebratePoint.offsetX
					* (1 - scalePosition) - pointCenterX, celebratePoint.y
					+ celebratePoint.offsetY * (1 - scalePosition) - pointCenterY);
            
		    canvas.drawBitmap(celebratePoint.imageIndex == 1?starYBitmap:starWBitmap, mMatrix, mPaint);

		}
	}

}
