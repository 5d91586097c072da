/*
 * Connects the fragment's annotated view fields and click handlers to views found in the inflated
 * layout. bind looks up each required id and casts it into the matching target field. For the
 * download and choose-all rows it also attaches debounced click listeners that pass the click to
 * ClickAgent and then call the target's download or choiceAll. unbind clears the view fields so
 * the fragment no longer holds them after its views go away.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadMoreFragment$$ViewBinder<T extends org.velbevik.module.download.view.DownloadMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing any of these ids fails here with the
    // quoted field or method name in the message instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'cbChooseAll'");
    target.cbChooseAll = finder.castView(view, R.id.cb_choose_all, "field 'cbChooseAll'");
    // One lookup serves both the tvDownload field and the click target, so the same view is cast
    // into the field and given the listener.
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'download'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.download();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_all, "field 'tvChooseAll'");
    target.tvChooseAll = finder.castView(view, R.id.tv_choose_all, "field 'tvChooseAll'");
    // rl_choose_all is only a click target and is never stored in a field, which is why unbind has
    // nothing to clear for it.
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
    // Only the six view fields are cleared; the click listeners stay attached to their views.
    target.mCustomToolBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.cbChooseAll = null;
    target.tvDownload = null;
    target.tvChooseAll = null;
  }
}
