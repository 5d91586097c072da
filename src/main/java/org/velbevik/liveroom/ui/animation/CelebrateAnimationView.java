/*
 * Draws a celebration burst of star bitmaps that are thrown around a ring. start() tweens two
 * MotionControllers. rollMotion runs over `duration`, and each of its progress callbacks spawns a
 * random batch of stars at a point moving round the ring. outMotion runs longer; each of its
 * callbacks ages every star by one frame, drops fully faded stars and calls invalidate(). onDraw
 * takes scale, alpha, rotation and drift for each star from its age. Both callbacks and onDraw
 * share the celebratePoints list, and onLayout rescales the geometry to the view size while auto
 * is set.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.base.framework.tween.FrameTween;
import com.belnoro.android.base.framework.tween.IMotionHandler;
import com.belnoro.android.base.framework.tween.MotionController;
import com.belnoro.android.base.framework.tween.easing.Linear;
import com.belnoro.android.base.framework.tween.easing.Quart;

import java.util.ArrayList;

import org.velbevik.R;

/**
 * 喝彩动画效果
 */
public class CelebrateAnimationView extends View {
	// 气泡漂移范围
	public int drift = 300;
	// 气泡透明度
	public float alpha = 0.7f;
	// 果冻总的运动时长
	public float duration = 2;
	// 气泡大小
	public int pointSize = 30;
	// 气泡大小调整幅度
	public float pointSizeAdjust = 0.3f;
	// 气泡初始位置调整幅度，与半径的倍数成正比
	public float pointPositionAdjust = 0.2f;
	// 果冻消失速度
	public float fadeSpeed = 0.02f;
	// 每帧生成的果冻数上限
	public int pointDensity = 6;

	/**
	 * 果冻起点坐标
	 */
	public int centerX = 400;
	public int centerY = 400;

	// 投掷半径
	public int radius = 320;

	// 果冻的角度范围
	public double pointDegree = Math.PI * 2;

	// 是否自动调整参数，如果为true，则根据视图宽高
	// 自动修正参数；如果为false，则保留当前设置
	public boolean auto = true;

	/**
	 * Each spawned star picks one of these at random through imageIndex: 1 selects starYBitmap,
	 * any other value selects starWBitmap.
	 */
	private Bitmap starYBitmap;
	private Bitmap starWBitmap;

	/**
	 * Reused for every star in onDraw; the matrix is reset before each star so transforms don't
	 * accumulate.
	 */
	private Paint mPaint;
	private Matrix mMatrix;

	/**
	 * Fits the star bitmap's longer side to pointSize. It is set only by autoSize, so with auto
	 * false it stays 1 and the pivot stays at the bitmap's top-left corner.
	 */
	private float defaultScale = 1f;
	// 贴图的中心
	private int pointCenterX = 0;
	private int pointCenterY = 0;

	// 气泡集合
	private ArrayList<CelebratePoint> celebratePoints = new ArrayList<CelebratePoint>();

	/**
	 * outMotion tweens -1 to 0 and drives fading and redraws; rollMotion tweens 0 to 1 and drives
	 * spawning.
	 */
	private MotionController outMotion;
	private MotionController rollMotion;

	public CelebrateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CelebrateAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CelebrateAnimationView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 初始化图片
		starYBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_y_2);
		starWBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_w_2);

		outMotion = new MotionController(-1f, new IMotionHandler() {
			@Override
			public void onMotionStart(MotionController controller) {
			}

			@Override
			public void onMotionProgress(MotionController controller, float position, float speed) {
				// Each callback is one frame of aging: a star whose alpha 1 - index*speed is still
				// positive gets its index bumped, so at speed 0.02 a star reaches 0 after 50
				// frames.
				int itemCount = celebratePoints.size();
				boolean hasCompleted = false;

				for (int i = 0; i < itemCount; i++) {
					CelebratePoint point = celebratePoints.get(i);
					float a = 1 - point.index * point.speed;

					if (a <= 0) {
						hasCompleted = true;
					} else {
						point.index++;
					}
				}

				// Faded stars are filtered into a new list only when at least one was found, and
				// the field is then swapped for that list.
				if (hasCompleted) {
					ArrayList<CelebratePoint> newPoints = new ArrayList<CelebratePoint>();
					for (int j = 0; j < itemCount; j++) {
						CelebratePoint item = celebratePoints.get(j);
						float alpha2 = 1 - item.index * item.speed;

						if (alpha2 > 0) {
							newPoints.add(item);
						}
					}
					celebratePoints = newPoints;
				}

				invalidate();
			}

			@Override
			public void onMotionComplete(MotionController controller) {
			}

			@Override
			public void onMotionCancel(MotionController controller) {
			}

			@Override
			public void onTargetChange(MotionController controller, float target) {
			}
		});

		rollMotion = new MotionController(0f, new IMotionHandler() {
			@Override
			public void onMotionStart(MotionController controller) {
			}

			@Override
			public void onMotionProgress(MotionController controller, float position, float speed) {
				// 投掷点沿圆周转过 1.5 圈
				double degree = (controller.getPosition() / controller.getTarget()) * 3 * Math.PI;

				// Spawns 0 to pointDensity - 1 stars this frame, e.g. 0 to 5 at the default 6.
				int count = (int) (Math.random() * pointDensity);
				for (int i = 0; i < count; i++) {
					// Angle 0 is the top of the ring, and stars move clockwise on screen because y
					// grows downward; each star is jittered by up to ±radius*pointPositionAdjust,
					// e.g. ±64 px at 320 and 0.2.
					int x = (int) (centerX + Math.sin(degree) * radius + (Math.random() - 0.5) * 2 * radius
							* pointPositionAdjust);
					int y = (int) (centerY - Math.cos(degree) * radius + (Math.random() - 0.5) * 2 * radius
							* pointPositionAdjust);
					// Full drift displacement, up to ±drift per axis, reached as the star fades
					// out.
					int offsetX = (int) ((Math.random() - 0.5) * 2 * drift);
					int offsetY = (int) ((Math.random() - 0.5) * 2 * drift);
					int color = buildPointColor();
					float alpha = CelebrateAnimationView.this.alpha;
					int size = pointSize + (int) ((Math.random() - 0.5) * 2 * pointSizeAdjust);
					double angle = pointDegree * (Math.random() - 0.5) * 2;
					int imageIndex = (Math.random() > 0.5) ? 1 : 0;
					float pointSpeed = fadeSpeed;

					CelebratePoint point = new CelebratePoint(x, y, color, size, alpha, pointSpeed, offsetX, offsetY, angle,
							imageIndex);
					celebratePoints.add(point);
				}
			}

			@Override
			public void onMotionComplete(MotionController controller) {
			}

			@Override
			public void onMotionCancel(MotionController controller) {
			}

			@Override
			public void onTargetChange(MotionController controller, float target) {
			}
		});

		mMatrix = new Matrix();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 根据视图大小，调整参数
		if (auto) {
			// Runs on every layout, so public fields set earlier are overwritten while auto is
			// true.
			autoSize(getWidth(), getHeight());
		}
	}

	/**
	 * Derives geometry from the view size; e.g. 1080x1920 gives center (540, 960), radius 432,
	 * drift 216 and pointSize 129.
	 */
	private void autoSize(int winWidth, int winHeight) {
		centerX = winWidth / 2;
		centerY = winHeight / 2;
		// 半径
		radius = (int) (Math.min(winWidth, winHeight) * 0.4f);
		drift = (int) (radius * 0.5f);
		pointSize = (int) (radius * 0.3f);

		defaultScale = (float) pointSize / Math.max(starYBitmap.getWidth(), starYBitmap.getHeight());

		pointCenterX = starYBitmap.getWidth() / 2;
		pointCenterY = starYBitmap.getHeight() / 2;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		// Each start replays from the beginning; stars still in the list keep fading alongside the
		// new ones.
		outMotion.resetPosition(-1);
		rollMotion.resetPosition(0);

		// outMotion lasts `duration` plus the fade time of the last stars spawned. That is 1 /
		// fadeSpeed frames (50 at 0.02) divided by the frame rate, about 0.83 s at 60 fps, so
		// aging and redraws continue until those stars are gone.
		FrameTween.to(outMotion, outMotion, MotionController.buildTweenProperties(0f,
				duration + 1 / fadeSpeed / FrameTween.getFPS(FrameTween.SyncType.SYNC), new Quart.EaseOut()));

		FrameTween.to(rollMotion, rollMotion, MotionController.buildTweenProperties(1f, duration, new Linear.EaseOut()));
	}

	// 气泡颜色 默认粉色
	private int buildPointColor() {
		// Red falls in 158..234, green and blue in 100..149, always opaque.
		int red = (int) (Math.random() * 77 + 158);
		int green = (int) (Math.random() * 50 + 100);
		int blue = (int) (Math.random() * 50 + 100);

		return Color.argb(255, red, green, blue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int size = celebratePoints.size();
		for (int i = 0; i < size; i++) {
			CelebratePoint point = celebratePoints.get(i);
			// a is the remaining life, going from 1 to 0. At index 25 and speed 0.02 it is 0.5,
			// which gives half scale and alpha 0.7*255*0.5 = 89.
			float pointIndex = point.index * point.speed;
			float a = 1 - pointIndex;
			float angle = point.index * point.speed;
			float pointSize = (float) Math.floor(point.size * a);
			int pointAlpha = (int) Math.floor(point.alpha * 255 * a);

			mPaint.setColor(point.color);
			mPaint.setAlpha(pointAlpha);

			mMatrix.reset();
			mMatrix.postScale(defaultScale * a, defaultScale * a, pointCenterX, pointCenterY);
			// Rotation grows from 0 to the star's full degree, converted from radians, as it
			// fades, pivoting on the bitmap center.
			mMatrix.postRotate((float) (point.degree / 2 / Math.PI * 360 * angle), pointCenterX, pointCenterY);
			// Places the bitmap center at the spawn point plus the offset scaled by age, so the
			// star drifts linearly to its full offset.
			mMatrix.postTranslate(point.x + point.offsetX * (1 - a) - pointCenterX,
					point.y + point.offsetY * (1 - a) - pointCenterY);

			canvas.drawBitmap(point.imageIndex == 1 ? starYBitmap : starWBitmap, mMatrix, mPaint);
		}
	}
}
