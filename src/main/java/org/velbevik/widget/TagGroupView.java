/*
 * Arranges tag items in a wrapping flow, left to right. setMenuValues creates one TagItemView per
 * value and must run before measuring, because views stays null until then. onMeasure records each
 * item's top-left point in viewPositions and counts height only for lines below maxLines. onLayout
 * places the items at those points, and onClick reports the clicked item's index.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.controller.TextSizeManager;
import org.velbevik.event.OnGroupClickListener;
import org.velbevik.framework.entity.MenuValue;

public class TagGroupView extends ViewGroup implements View.OnClickListener {

	private ArrayList<TagItemView> views;
	private ArrayList<Point> viewPositions;
	private OnGroupClickListener listener;
	private int maxLines = 2;

	public TagGroupView(Context context) {
		super(context);
	}

	public void setMaxLines(int maxLines) {
		if (this.maxLines != maxLines) {
			this.maxLines = maxLines;
			this.requestLayout();
		}
	}

	public void setOnClickGroupListener(OnGroupClickListener listener) {
		this.listener = listener;
	}

	public void setMenuValues(ArrayList<MenuValue> group) {
		views = new ArrayList<TagItemView>();
		Iterator<MenuValue> iter = group.iterator();
		int m = 0;
		// Text-size steps by position: the first tag uses 2, the second 3, and every later tag 4.
		int[] textType = new int[] { 2, 3, 4 };
		while (iter.hasNext()) {// 遍历TagGroup中的tags
			MenuValue menu = iter.next();
			TagItemView view = new TagItemView(this.getContext());
			view.setOnClickListener(this);
			if (m >= textType.length) {
				m = textType.length - 1;
			}
			view.setMenuValue(menu, textType[m]);// 每个tag有个大小
			views.add(view);
			this.addView(view);
			m++;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		int height = 0;

		viewPositions = new ArrayList<Point>();
		int unit = width / 20;
		int margin = (int) (TextSizeManager.getInstance().getTextSizePX(7, 0) / 2.5f);

		int maxXOffset = width + 0;
		int lastXOffset = 0;
		int lastYOffset = 0;
		int line = 0;
		int lastLineHeight = 0;
		int maxHeight = 0;

		int count = views.size();// 一共有几个Tag

		for (int v = 0; v < count; v++) {// 测量每个Tag
			TagItemView view = views.get(v);
			view.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// maxHeight before this item is the height of the line so far. On a wrap it is the
			// height of the line being closed, and it is used to move y down.
			int prevMaxHeight = maxHeight;
			if (view.getMeasuredHeight() > maxHeight) {
				maxHeight = view.getMeasuredHeight();
			}
			int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = view.getMeasuredHeight();
			int _xOffset = (v == 0 ? 0 : margin) + lastXOffset + measuredWidth;// 最后xoff，第一次为0

			if (_xOffset > maxXOffset) {// 如果一行放不下
				_xOffset = measuredWidth;
				lastYOffset += prevMaxHeight;// 一行加一行
				lastYOffset += margin;
				maxHeight = measuredHeight;
				lastLineHeight = lastYOffset + maxHeight;
				line++;
			} else {
				// Height grows when a tag fits on the current line. A line that opens with a
				// wrapped tag is counted as soon as it opens.
				lastLineHeight = lastYOffset + maxHeight;
			}
			// Height stops growing once the line count reaches maxLines. Later items still get
			// positions, but they fall below the measured height. A negative maxLines means no
			// limit.
			if (line < maxLines || maxLines < 0) {
				height = lastLineHeight;
			}
			Point p = new Point(_xOffset - measuredWidth, lastYOffset);// 保存起点
			lastXOffset = _xOffset;// 保存起点后将_xOffset赋予lastXOffset
			viewPositions.add(p);

		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int unit = width / 20;
		int padding = 0;

		int count = views.size();

		int lastHeight = 0;
		int lastTop = 0;
		for (int t1 = 0; t1 < count; t1++) {
			Point p = viewPositions.get(t1);
			// An x that does not increase means a new line has begun, so the running tallest
			// height is reset. Each item is shifted down by the difference from the tallest
			// earlier item on its line, which lines up their bottoms.
			if (p.x <= lastTop) {
				lastHeight = 0;
			}
			lastTop = p.x;
			TagItemView view = views.get(t1);
			if (view.getMeasuredHeight() > lastHeight) {
				lastHeight = view.getMeasuredHeight();
			}
			int bottomOffset = lastHeight - view.getMeasuredHeight();
			int left = p.x + padding;
			int right = left + view.getMeasuredWidth();
			int top = p.y + padding + bottomOffset;
			int bottom = top + view.getMeasuredHeight();
			view.layout(left, top, right, bottom);
		}
	}

	@Override
	public void onClick(View v) {
		// The position in views is the reported index, which is also the tag's position in the
		// group.
		Iterator<TagItemView> iter = views.iterator();
		int i = 0;
		while (iter.hasNext()) {
			TagItemView view = iter.next();
			if (view == v) {
				if (listener != null) {
					listener.onGroupClick(this, new int[] { i });
				}
			}
			i++;
		}
	}
}
