/*
 * Draws a popup menu as a rounded translucent block with a right-pointing arrow on its right edge,
 * with the menu items in a MenuContainer inset on the block. Every padding, corner radius and
 * arrow size is derived from fontSize. The block and arrow drawables are rebuilt in onMeasure only
 * while the rebuild flag is set. Menu values received while hidden are held back through onUpdate
 * and applied when the view next becomes visible, and selections go straight to the container's
 * listener.
 */
package org.velbevik.view;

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
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EventListener;

import org.velbevik.framework.entity.MenuValue;

public class PopMenuView extends ViewGroup {

	public interface PopMenuEventListener extends EventListener {
		public void onMenuSelected(int menuIndex);
	}

	private MenuContainer menuContainer;
	private ImageView blockView;// block主体背景
	private ImageView arrowView;//箭头视图
	private int fontSize;
	/**
	 * When true, the next onMeasure rebuilds both shapes and remeasures every child; it starts
	 * true so the first pass builds them.
	 */
	private boolean rebuild = true;
	/**
	 * Marks menu values set while the view was not visible, so resetView runs on the next change
	 * to VISIBLE.
	 */
	private boolean onUpdate = true;
	/**
	 * The only arrow direction buildArrowShape handles; any other value yields an empty path.
	 */
	private static final int ARROW_DIRECT_RIGHT = 0;

	public PopMenuView(Context context) {
		super(context);
		// 主体背景
		blockView = new ImageView(context);
		addView(blockView);
		// 箭头视图
		arrowView = new ImageView(context);
		addView(arrowView);
		// 菜单容器
		menuContainer = new MenuContainer(context);
		addView(menuContainer);
	}

	public void setEventListener(PopMenuEventListener eventListener) {
		this.menuContainer.setEventListener(eventListener);
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontSize
	 */
	public void setFontSize(int fontSize) {
		// Passing the current size again does nothing, so shapes are rebuilt only on a real
		// change.
		if (this.fontSize != fontSize) {
			this.fontSize = fontSize;
			this.menuContainer.setFontSize(this.fontSize);
			rebuild = true;
		}
	}

	/**
	 * 设置菜单列表
	 * 
	 * @param menuValues
	 *            菜单列表
	 */
	public void setMenuValues(ArrayList<MenuValue> menuValues) {
		this.menuContainer.setMenuValues(menuValues);
		if (getVisibility() == VISIBLE) {
			resetView();
		} else {
			onUpdate = true;
		}
	}

	/**
	 * 是否可点击菜单项
	 * 
	 * @param menuClickable
	 */
	public void setMenuClickable(boolean menuClickable) {
		this.menuContainer.setMenuClickable(menuClickable);
	}

	/**
	 * Worked example: fontSize 40 gives padding 8, so a 200x120 container makes a 216x136 block
	 * with corner radius 16. The 40-by-20 arrow becomes a 20-wide, 40-tall drawable, so the view
	 * measures 236x136. When rebuild is false, earlier child measurements are reused and the given
	 * specs are ignored.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (rebuild) {
			// PopMenu的内边框
			int hPadding = getHPadding();
			int vPadding = getVPadding();
			// menu container的大小决定BlockView的大小，所以这里先测量menuContainer
			menuContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Block的宽度是menu container的宽度加上内边距
			int width = menuContainer.getMeasuredWidth() + hPadding * 2;
			// Block的高度是menu container的高度加上内边距
			int height = menuContainer.getMeasuredHeight() + vPadding * 2;
			// 构造Block的Shape
			Drawable blockDrawable = buildBlockShape(width, height, getBlockRound());
			blockView.setImageDrawable(blockDrawable);
			// 测量BlockView
			blockView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

			// 小箭头的宽度，暂时设为字体大小
			int cWidth = getArrowWidth();
			// 小箭头的高度，按字体大小比例
			int cHeight = getArrowHeight();
			// 小箭头的方向
			int direct = ARROW_DIRECT_RIGHT;
			//构造小箭头的Shape
			Drawable triangleDrawable = buildArrowShape(cWidth, cHeight, direct);
			arrowView.setImageDrawable(triangleDrawable);
			//测量箭头视图
			arrowView.measure(MeasureSpec. makeMeasureSpec(triangleDrawable.getIntrinsicWidth(), MeasureSpec.EXACTLY),  MeasureSpec. makeMeasureSpec(triangleDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY));
			
			rebuild = false;
		}
		// The arrow adds to the width only; the height is the block's alone.
		setMeasuredDimension(blockView.getMeasuredWidth() + arrowView.getMeasuredWidth(), (blockView.getMeasuredHeight()));
	}

	/**
	 * The block sits at the origin and the arrow just past its right edge, getArrowPosition()
	 * below the top (24 for fontSize 40). The container is inset by the same paddings added in
	 * onMeasure.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int w = blockView.getMeasuredWidth();
		final int h = blockView.getMeasuredHeight();
		// PopMenu的内边框
		int hPadding = getHPadding();
		int vPadding = getVPadding();
		//小箭头的位置
		int arrowPosition = getArrowPosition();
		//主体容器
		blockView.layout(0, 0, w, h);
		//箭头
		arrowView.layout(w, arrowPosition, w + arrowView.getMeasuredWidth(), arrowPosition + arrowView.getMeasuredHeight());
		//菜单容器
		menuContainer.layout(hPadding, vPadding, menuContainer.getMeasuredWidth() + hPadding, menuContainer.getMeasuredHeight() + vPadding);
	}

	/**
	 * 圆角弧度
	 */
	private int getBlockRound() {
		// With fontSize 40 the radius is 16; with fontSize 0, as before setFontSize is called,
		// this and every other derived size is 0.
		return (int) (fontSize * 0.4f);
	}

	/**
	 * 小箭头宽度，暂时设为字体大小
	 */
	public int getArrowWidth() {
		return fontSize;
	}

	/**
	 * 小箭头高度，按字体大小比例
	 */
	public int getArrowHeight() {
		return (int) (fontSize * 0.5f);
	}

	/**
	 * 小箭头距离顶部距离 按字体大小比例
	 */
	public int getArrowPosition() {
		return (int) (fontSize * 0.6f);
	}

	/**
	 * 构建主体背景Shape
	 * 
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 * @param r
	 *            圆角弧度
	 */
	protected Drawable buildBlockShape(int w, int h, int r) {
		int dw = w;
		int dh = h;
		RectF rect = new RectF(0, 0, w, h);
		Path path = new Path();
		// 圆角矩形路径
		path.addRoundRect(rect, r, r, Path.Direction.CCW);
		// 构建shape
		PathShape shape = new PathShape(path, dw, dh);
		// 构建ShapeDrawable
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.setIntrinsicWidth(dw);
		drawable.setIntrinsicHeight(dh);
		drawable.setBounds(new Rect(0, 0, dw, dh));
		drawable.setPadding(new Rect(0, 0, 0, 0));
		Paint p = drawable.getPaint();
		// Same fill as the arrow: black with alpha 0xDD, so whatever is behind shows through
		// slightly.
		p.setColor(0xDD000000);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		return drawable;
	}

	/**
	 * 构建三角形背景Shape
	 * 
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 * @param direct
	 *            方向
	 */
	protected Drawable buildArrowShape(int w, int h, int direct) {

		final int dw;
		final int dh;
		Point pTop;
		Point pLeft;
		Point pRight;
		// 三角形路径
		dw = direct == ARROW_DIRECT_RIGHT ? h : w;
		dh = direct == ARROW_DIRECT_RIGHT ? w : h;
		pTop = null;
		pLeft = null;
		pRight = null;
		if (direct == ARROW_DIRECT_RIGHT) {
			// The tip is at x = h, halfway down, and the base runs along the left edge from (0,0)
			// to (0,w); for example, w 40 and h 20 give a tip at (20,20).
			pTop = new Point(h, (int) (w * 0.5f));
			pLeft = new Point(0, 0);
			pRight = new Point(0, w);
		}

		Path path = new Path();
		if (pTop != null) {
			path.moveTo(pTop.x, pTop.y);
		}
		if (pLeft != null) {
			path.lineTo(pLeft.x, pLeft.y);
		}
		if (pRight != null) {
			path.lineTo(pRight.x, pRight.y);
		}
		PathShape shape = new PathShape(path, dw, dh);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.setIntrinsicWidth(dw);
		drawable.setIntrinsicHeight(dh);
		drawable.setBounds(new Rect(0, 0, dw, dh));
		drawable.setPadding(new Rect(0, 0, 0, 0));
		Paint p = drawable.getPaint();
		p.setColor(0xDD000000);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		return drawable;
	}

	/**
	 * 主体背景水平边框 按字体大小比例
	 */
	public int getHPadding() {
		return (int) (fontSize * 0.2f);
	}

	/**
	 * 主体背景垂直边框 按字体大小比例
	 */
	public int getVPadding() {
		return (int) (fontSize * 0.2f);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// The reset deferred by setMenuValues runs only when the view becomes VISIBLE and values
		// changed while it was hidden.
		if (visibility == VISIBLE && onUpdate) {
			resetView();
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	private void resetView() {
		// Clearing onUpdate stops later visibility changes from resetting again until new values
		// arrive.
		menuContainer.resetView();
		rebuild = true;
		onUpdate = false;
	}
}
