/*
 * Frames a lockable horizontal list inside a bordered background, using three nested frames: the
 * root, a container inset by 15 and 10, and the list inset a further 10 inside the container.
 * onMeasure scales each frame from its parent before measuring the matching child. isLocked hands
 * the lock state of the list to callers through ILockedDragView.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.framework.controller.GlobalStyle;
import org.velbevik.framework.view.ViewLayout;

public class BlockProgramListView extends ViewGroup implements ILockedDragView {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 450, 1080, 450, 0, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout containerLayout = standardLayout.createChildLT(1050, 430, 15, 10, ViewLayout.CW
			| ViewLayout.LT | ViewLayout.SLT);
	/**
	 * This frame is a child of the container frame, so its 10,10 offset is counted from the
	 * container, not from the root.
	 */
	private ViewLayout listLayout = containerLayout.createChildLT(1030, 410, 10, 10, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	public LockableHorizontalListView listView;
	private View bgView;

	public BlockProgramListView(Context context) {
		super(context, null);
		bgView = new View(context);
		bgView.setBackgroundDrawable(GlobalStyle.getInstance().buildBorderRectBackground());
		addView(bgView);
		listView = new LockableHorizontalListView(context);
		addView(listView);

	}

	@Override
	public boolean isLocked() {
		// The lock state belongs to the inner list; this view only passes it on.
		return listView.isLocked();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height);
		// The container must be scaled before the list frame, which is scaled from it on the next
		// line.
		containerLayout.scaleToBounds(standardLayout).measureView(bgView);
		listLayout.scaleToBounds(containerLayout).measureView(listView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		containerLayout.layoutView(bgView);

		// The container frame is passed along so the list is placed from the container's position.
		listLayout.layoutView(listView, containerLayout);
	}

}
