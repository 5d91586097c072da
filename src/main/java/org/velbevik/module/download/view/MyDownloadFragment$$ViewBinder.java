/*
 * Looks up the three views the download fragment needs by id in the given source and assigns them
 * to its fields. A missing view fails with the field name in the message. unbind sets the same
 * three fields back to null.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyDownloadFragment$$ViewBinder<T extends MyDownloadFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
		target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");

		view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

		view = finder.findRequiredView(source, R.id.iv_empty_tips, "field 'mIvEmptyTips'");
		target.mIvEmptyTips = finder.castView(view, R.id.iv_empty_tips, "field 'mIvEmptyTips'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the fragment's hold on views from a layout that is being torn
		// down.
		target.mCustomToolBar = null;
		target.mRecyclerView = null;
		target.mIvEmptyTips = null;
	}
}
