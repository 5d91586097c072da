/*
 * Connects DownloadEditFragment's fields and click handlers to views in an inflated layout. bind
 * looks up each id in the source, casts the view into its field, and hooks delete and choiceAll to
 * click listeners. unbind clears the six view fields.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadEditFragment$$ViewBinder<T extends DownloadEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'mCbChooseAll'");
    target.mCbChooseAll = finder.castView(view, R.id.cb_choose_all, "field 'mCbChooseAll'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    // The same view is stored in mTvDelete and also triggers delete; the debouncing listener
    // ignores a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each click is reported to ClickAgent before the fragment's handler runs.
        ClickAgent.onClick(this, v);
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_all, "field 'mTvChooseAll'");
    target.mTvChooseAll = finder.castView(view, R.id.tv_choose_all, "field 'mTvChooseAll'");
    // rl_choose_all gets no field; only its click handler is wired.
    view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.choiceAll();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on the views; only the field references are released.
    target.mCustomToolBar = null;
    target.mRecyclerView = null;
    target.mRlBottom = null;
    target.mCbChooseAll = null;
    target.mTvDelete = null;
    target.mTvChooseAll = null;
  }
}
