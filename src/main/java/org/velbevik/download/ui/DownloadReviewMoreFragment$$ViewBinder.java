/*
 * Attaches the fragment's toolbar, refresh layout, list, select-all checkbox and the two text
 * views to its fields, and routes taps on the download text and the select-all row to the
 * fragment's download() and choiceAll(). bind looks each view up in source by id and casts it to
 * the field's type; unbind sets the same six fields back to null. The fragment calls these through
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroy, so the fields are only
 * usable between those two calls.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;

public class DownloadReviewMoreFragment$$ViewBinder<T extends DownloadReviewMoreFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout, so each of these views must
        // exist in the inflated layout or bind fails at once.
        view = finder.findRequiredView(source, R.id.custom_bar,"field 'mCustomToolBar'");
        target.mCustomToolBar = finder.castView(view, R.id.custom_bar,"field 'mCustomToolBar'");
        view = finder.findRequiredView(source, R.id.refresh_layout,"field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout,"field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view,"field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view,"field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.cb_choose_all,"field 'cbChooseAll'");
        target.cbChooseAll = finder.castView(view, R.id.cb_choose_all,"field 'cbChooseAll'");
        // The same looked-up view serves both as the tvDownload field and as the click target for
        // download(), so one lookup covers both.
        view = finder.findRequiredView(source, R.id.tv_download,"field 'tvDownload' and method 'download'");
        target.tvDownload = finder.castView(view, R.id.tv_download,"field 'tvDownload'");
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps starts
        // download() only once; ClickAgent is handed each tap before the fragment method runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              ClickAgent.onClick(this,clicked);
              target.download();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_choose_all,"field 'tvChooseAll'");
        target.tvChooseAll = finder.castView(view, R.id.tv_choose_all,"field 'tvChooseAll'");
        // The select-all row is only a click target and gets no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              ClickAgent.onClick(this,clicked);
              target.choiceAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the fragment from keeping references to views of a destroyed
        // layout.
        target.mCustomToolBar = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.cbChooseAll = null;
        target.tvDownload = null;
        target.tvChooseAll = null;
    }
}
