/*
 * Binds ClassifyListView's empty/error view, refresh layout and recycler from its inflated layout.
 * It routes the empty view's clicks to the target's onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind nulls the three fields
 * but does not remove that click listener.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class ClassifyListView$$ViewBinder<T extends ClassifyListView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description names both the field and the method, so a missing view's error covers
		// both bindings.
		view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip' and method 'onViewClicked'");
		target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The target switches on the view id, so this forwards to a handler that reacts
				// only to empty_text_tip.
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");

		view = finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
		target.autoRecy = finder.castView(view, R.id.auto_recy, "field 'autoRecy'");

	}

	@Override
	public void unbind(T target) {
		
		// After this the listener set in bind stays on the view, but the view's null checks on
		// mRefreshLayout turn its methods into no-ops.
		target.emptyTextTip = null;

		target.mRefreshLayout = null;

		target.autoRecy = null;

	}

}
