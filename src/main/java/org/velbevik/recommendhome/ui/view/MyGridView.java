/*
 * Measures the grid with an effectively unbounded height, so it reports the full height of all its
 * rows and can sit inside a scrolling parent.
 */
package org.velbevik.recommendhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 备注：GridView 高度不受系统限制； 解决gridview和scrollview冲突问题；
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that the 30-bit size field of a MeasureSpec
		// can hold.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);// 我们要覆写这个函数，通过重新计算高度来使当前GridView全部展示，而不仅仅只是展示一屏
	}
}
