/*
 * Draws a translucent black overlay into a screen-sized offscreen bitmap and erases a circle or
 * rectangle over the target view, so that view shows through. Callers set the hole view, the hole
 * type and, for rectangles, edge offsets. Each onDraw switches the paint to CLEAR mode, punches
 * the hole into the offscreen canvas, then copies the bitmap onto the view. reset rebuilds the
 * bitmap and canvas.
 */
package org.velbevik.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.support.frame.utils.ScreenUtils;

import java.lang.ref.WeakReference;

import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 
 * 被高亮的区域在透明区域,部分区域点击有效
 * 
 */
public class HighlightImageView extends AppCompatImageView {
	public static final int CIRCLE = 0;
	public static final int RECTANGLE = 1;
	// 控件的背景颜色
	private int mBgColor = 0xB2000000;
	// 画笔
	private Paint mPaint;
	private RectF mRectF;

	// 图形类型
	private int mHoleType = CIRCLE;

	// 需要镂空的View
	private View holeView;

	/**
	 * Shared by all instances and replaced on each construction; CLEAR mode makes shapes drawn
	 * with mPaint set pixels to transparent instead of painting them.
	 */
	private static Xfermode sXfermode;

	private Canvas mCanvas;

	private WeakReference<Bitmap> mWeakBitmap;

	protected Context mContext;

	public HighlightImageView(Context context) {
		super(context);
		sharedConstructor(context);
	}

	public HighlightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructor(context);
	}

	public HighlightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		sharedConstructor(context);
	}

	private void sharedConstructor(final Context context) {
		mContext = context;
		mRectF = new RectF();

		sXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mBgColor);

		// 监听OnTouch事件
		setClickable(true);

		// 确保调用onDraw()
		setWillNotDraw(false);
		// The overlay bitmap has the full screen size, not this view's size, and is filled with
		// the background color once here.
		mWeakBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888));
		mCanvas = new Canvas(mWeakBitmap.get());
		mCanvas.drawColor(mBgColor);
	}

	public void setHoleView(View ToHoleView) {
		holeView = ToHoleView;
	}

	public void setHoleType(int type) {
		mHoleType = type;
	}

	public void setOffset(int left, int top, int right, int bottom) {
		if (mRectF == null) {
			mRectF = new RectF();
		}
		// Offsets are multiplied by ScreenSize.scale, so setOffset(-10, -10, 10, 10) at scale 2
		// grows the rectangle by 20 pixels on every side.
		mRectF.left = (float) (left * ScreenSize.scale);
		mRectF.top = (float) (top * ScreenSize.scale);
		mRectF.right = (float) (right * ScreenSize.scale);
		mRectF.bottom = (float) (bottom * ScreenSize.scale);
	}

	@Override
	public void invalidate() {
		mWeakBitmap = null;
		super.invalidate();
	}

	/**
	 * 手动在外面调用,去除overLayer
	 * 
	 */
	public void reset() {
		mWeakBitmap = null;
		super.invalidate();
		sharedConstructor(mContext);
		super.invalidate();
	}

	public void drawImage() {
		if (holeView != null) {
			RectF rf = new RectF();
			int location[] = new int[2];
			holeView.getLocationOnScreen(location);
			// R.id.content布局块从状态栏底下开始计算
			int status = ((Activity) mContext).getWindow().findViewById(android.R.id.content).getTop();
			if (mHoleType == CIRCLE) {
				// The circle is centred on the target and its radius is half the target's width,
				// so a target wider than it is tall is only partly uncovered.
				mCanvas.drawCircle(location[0] + holeView.getWidth() / 2, location[1] + holeView.getHeight() / 2 - status, holeView.getWidth() / 2, mPaint);
			} else {
				// 矩形区域可自定义扩大的范围,偏左则减,偏上则减,偏右则加,偏下则加
				mCanvas.drawRect(location[0] + mRectF.left, location[1] - status + mRectF.top, location[0] + holeView.getWidth() + mRectF.right, location[1] + holeView.getHeight() - status + mRectF.bottom, mPaint);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			mPaint.setXfermode(sXfermode);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			drawImage();
			canvas.drawBitmap(mWeakBitmap.get(), 0, 0, null);
			mPaint.setXfermode(null);
		} catch (Exception e) {
			// Any exception here skips the overlay for this frame and only requests a garbage
			// collection.
			System.gc();
		}
	}
}
