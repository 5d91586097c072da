/*
 * Looks up the fragment's recycler view and empty-tips image by id in the source view and casts
 * them into its fields; unbind sets both fields back to null.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;

import org.velbevik.R;

public class DownloadReviewFragment$$ViewBinder<T extends DownloadReviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error ButterKnife raises when the required id is
    // missing.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_empty_tips, "field 'mIvEmptyTips'");
    target.mIvEmptyTips = finder.castView(view, R.id.iv_empty_tips, "field 'mIvEmptyTips'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIvEmptyTips = null;
  }
}
