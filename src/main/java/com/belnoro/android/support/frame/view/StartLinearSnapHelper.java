/*
 * A LinearSnapHelper that snaps items to the list's start edge instead of its centre. findSnapView
 * picks the first visible item when at least half of it still shows, and otherwise picks the next
 * one. calculateDistanceToFinalSnap returns how far that item's start sits from the padded start
 * edge. Both use OrientationHelpers cached per layout manager.
 */
package com.belnoro.android.support.frame.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the item nearest the list's start edge to that edge (instead of the centre).
 */
public class StartLinearSnapHelper extends LinearSnapHelper {

	/**
	 * Cached helpers, rebuilt whenever a different layout manager is passed in.
	 */
	private OrientationHelper mHorizontalHelper;
	private OrientationHelper mVerticalHelper;

	@Nullable
	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		int[] out = new int[2];
		if (layoutManager.canScrollHorizontally()) {
			OrientationHelper helper = horizontal(layoutManager);
			// Positive when the item starts past the padding, so the list scrolls forward; a
			// decorated start of 40 with padding 16 gives 24.
			out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
		}
		if (layoutManager.canScrollVertically()) {
			OrientationHelper helper = vertical(layoutManager);
			out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
		}
		return out;
	}

	@Nullable
	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		// Managers that are not linear keep the parent's centre snapping.
		if (!(layoutManager instanceof LinearLayoutManager)) {
			return super.findSnapView(layoutManager);
		}
		LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
		// A manager that can scroll both ways is measured as horizontal here.
		OrientationHelper helper = lm.canScrollHorizontally() ? horizontal(lm) : vertical(lm);
		int first = lm.findFirstVisibleItemPosition();
		// Returning null means no snap; here it happens because no item is visible.
		if (first == RecyclerView.NO_POSITION) {
			return null;
		}
		// At the end of the list the last item stays fully shown instead of snapping back.
		if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
			return null;
		}
		View firstView = lm.findViewByPosition(first);
		if (firstView == null) {
			return null;
		}
		// More than half of the first item still shown: snap to it, else to the next one.
		if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
				&& helper.getDecoratedEnd(firstView) > 0) {
			return firstView;
		}
		// May be null when the next item is not laid out, which also leaves the list unsnapped.
		return lm.findViewByPosition(first + 1);
	}

	private OrientationHelper horizontal(RecyclerView.LayoutManager lm) {
		if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != lm) {
			mHorizontalHelper = OrientationHelper.createHorizontalHelper(lm);
		}
		return mHorizontalHelper;
	}

	private OrientationHelper vertical(RecyclerView.LayoutManager lm) {
		if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != lm) {
			mVerticalHelper = OrientationHelper.createVerticalHelper(lm);
		}
		return mVerticalHelper;
	}
}
