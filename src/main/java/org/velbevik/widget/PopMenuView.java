/*
 * Draws a popup with a translucent dark rounded block that holds a MenuContainer, plus a
 * triangular arrow attached to the block's right edge. Padding, corner radius and arrow size are
 * all fractions of fontSize. The rebuild flag caches child measurements and shape drawables until
 * the font size or menu content changes. onUpdate holds back a content reset while the view is
 * hidden and applies it when the view becomes visible. Menu selection events go straight to the
 * container's listener.
 */
package org.velbevik.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EventListener;

import org.velbevik.framework.entity.MenuValue;

/**
 * 弹出菜单视图类
 */
public class PopMenuView extends ViewGroup {

	/**
	 * Only this direction gives buildArrowShape any points; other values give an empty path.
	 */
	private static final int ARROW_DIRECT_RIGHT = 0;// 箭头向右

	private int fontSize;// 字体大小
	private boolean rebuild = true;// 是否重布，当父容器更新后
	private boolean onUpdate = true;// 父容器在布的时候要进行更新

	private ImageView blockView;
	private ImageView arrowView;
	private MenuContainer menuContainer;

	public PopMenuView(Context context) {
		super(context);

		blockView = new ImageView(context);
		addView(blockView);
		arrowView = new ImageView(context);
		addView(arrowView);
		menuContainer = new MenuContainer(context);
		addView(menuContainer);
	}

	/**
	 * The listener is held by the container, not by this view.
	 */
	public void setEventListener(PopMenuEventListener listener) {
		menuContainer.setEventListener(listener);
	}

	public void setFontSize(int fontSize) {
		// Setting the same size again keeps the cached measurements; a change takes effect on the
		// next measure pass.
		if (this.fontSize != fontSize) {
			this.fontSize = fontSize;
			menuContainer.setFontSize(this.fontSize);
			rebuild = true;
		}
	}

	public void setMenuValues(ArrayList<MenuValue> values) {
		menuContainer.setMenuValues(values);
		// While visible, the reset happens at once; otherwise it waits for onVisibilityChanged to
		// report VISIBLE.
		if (getVisibility() == View.VISIBLE) {
			resetView();
		} else {
			onUpdate = true;
		}
	}

	public void setMenuClickable(boolean clickable){
		menuContainer.setMenuClickable(clickable);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a rebuild, the earlier child measurements are reused and the incoming specs are
		// ignored. The container is measured UNSPECIFIED, so it takes its natural size.
		if (rebuild) {
			int x = getHPadding();
			int y = getVPadding();

			menuContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// With fontSize 40 the padding is 8, so a 200x100 container gives a 216x116 block with
			// corner radius 16.
			int blockWidth = menuContainer.getMeasuredWidth() + x * 2;
			int blockHeight = menuContainer.getMeasuredHeight() + y * 2;
			Drawable blockDrawable = buildBlockShape(blockWidth, blockHeight,
					getBlockRound());
			blockView.setImageDrawable(blockDrawable);
			blockView.measure(
					MeasureSpec.makeMeasureSpec(blockWidth,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(blockHeight,
							MeasureSpec.EXACTLY));

			// With fontSize 40 the arrow is 40 by 20. buildArrowShape swaps these, so the
			// right-pointing drawable is 20 wide and 40 tall.
			int arrowWidth = getArrowWidth();
			int arrowHeight = getArrowHeight();
			int arrowDirect = ARROW_DIRECT_RIGHT;
			Drawable arrowDrawable = buildArrowShape(arrowWidth, arrowHeight,
					arrowDirect);
			arrowView.setImageDrawable(arrowDrawable);
			arrowView.measure(
					MeasureSpec.makeMeasureSpec(
							arrowDrawable.getIntrinsicWidth(),
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
							arrowDrawable.getIntrinsicHeight(),
							MeasureSpec.EXACTLY));
			rebuild = false;
		}

		// The width adds the arrow to the block, but the height is the block alone. With fontSize
		// 40 the arrow spans 24 to 64 inside a block at least 16 tall plus the container height.
		setMeasuredDimension(blockView.getMeasuredWidth()
				+ arrowView.getMeasuredWidth(), blockView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getHPadding();
		int y = getVPadding();
		int arrowY = getArrowPosition();
		blockView
				.layout(0, 0, blockView.getMeasuredWidth(),
						blockView.getMeasuredHeight());
		arrowView.layout(blockView.getMeasuredWidth(), arrowY,
				blockView.getMeasuredWidth() + arrowView.getMeasuredWidth(),
				arrowY + arrowView.getMeasuredHeight());
		// The container is inset by the padding, which leaves a padding-wide margin of block on
		// every side of it.
		menuContainer.layout(x, y, x + menuContainer.getMeasuredWidth(), y
				+ menuContainer.getMeasuredHeight());

	}

	private int getBlockRound() {
		return (int) (fontSize * 0.4f);
	}

	public int getArrowWidth() {
		return fontSize;
	}

	public int getArrowHeight() {
		return (int) (fontSize * 0.5f);
	}

	public int getArrowPosition() {
		return (int) (fontSize * 0.6f);
	}

	protected Drawable buildBlockShape(int w, int h, int r) {
		int dw = w;
		int dh = h;

		RectF blockRect = new RectF();
		blockRect.left = 0;
		blockRect.top = 0;
		blockRect.right = w;
		blockRect.bottom = h;
		Path blockPath = new Path();
		blockPath.addRoundRect(blockRect, r, r, Path.Direction.CCW);
		// The path's standard size equals the drawable bounds, so the path is drawn without
		// scaling.
		PathShape blockPS = new PathShape(blockPath, dw, dh);

		ShapeDrawable blockSD = new ShapeDrawable(blockPS);
		blockSD.setIntrinsicWidth(dw);
		blockSD.setIntrinsicHeight(dh);
		blockSD.setBounds(new Rect(0, 0, dw, dh));
		blockSD.setPadding(new Rect(0, 0, 0, 0));

		Paint blockSDPaint = blockSD.getPaint();
		// The fill is black with alpha 0xdd, so it is partly transparent; the arrow uses the same
		// color so the two shapes join.
		blockSDPaint.setColor(0xdd000000);
		blockSDPaint.setStyle(Paint.Style.FILL);
		blockSDPaint.setAntiAlias(true);

		return blockSD;
	}

	protected Drawable buildArrowShape(int w, int h, int ad) {
		// 箭头向右时宽高互换
		int dw = (ad == ARROW_DIRECT_RIGHT) ? h : w;
		int dh = (ad == ARROW_DIRECT_RIGHT) ? w : h;

		Point topPoint = null;
		Point leftPoint = null;
		Point rightPoint = null;

		if (ad == ARROW_DIRECT_RIGHT) {
			// The tip is at (h, w/2) and the base runs along x = 0 from (0, 0) to (0, w). For w =
			// 40 and h = 20 the tip is at (20, 20).
			topPoint = new Point(h, (int) (w * 0.5f));
			leftPoint = new Point(0, 0);
			rightPoint = new Point(0, w);
		}

		Path arrowPath = new Path();
		if (topPoint != null) {
			arrowPath.moveTo(topPoint.x, topPoint.y);
		}
		if (leftPoint != null) {
			arrowPath.lineTo(leftPoint.x, leftPoint.y);
		}
		if (rightPoint != null) {
			arrowPath.lineTo(rightPoint.x, rightPoint.y);
		}
		arrowPath.close();
		PathShape arrowPS = new PathShape(arrowPath, dw, dh);

		ShapeDrawable arrowSD = new ShapeDrawable(arrowPS);
		arrowSD.setIntrinsicWidth(dw);
		arrowSD.setIntrinsicHeight(dh);
		arrowSD.setBounds(new Rect(0, 0, dw, dh));
		arrowSD.setPadding(new Rect(0, 0, 0, 0));

		Paint arrowSDPaint = arrowSD.getPaint();
		arrowSDPaint.setColor(0xdd000000);
		arrowSDPaint.setStyle(Paint.Style.FILL);
		arrowSDPaint.setAntiAlias(true);

		return arrowSD;
	}

	public int getHPadding() {
		return (int) (fontSize * 0.2f);
	}

	public int getVPadding() {
		return (int) (fontSize * 0.2f);
	}

	@TargetApi(8)
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// onUpdate starts true, so the first time the view is shown it also resets and rebuilds.
		if (visibility == View.VISIBLE && onUpdate) {
			resetView();
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Rebuilds the container, forces the next onMeasure to remeasure and redraw the shapes, and
	 * clears the pending update.
	 */
	private void resetView() {
		menuContainer.resetView();
		rebuild = true;
		onUpdate = false;
	}

	public interface PopMenuEventListener extends EventListener {
		public void onMenuSelected(int menuIdx);
	}
}
