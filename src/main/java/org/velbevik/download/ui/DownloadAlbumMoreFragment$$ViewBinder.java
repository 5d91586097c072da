/*
 * Binds the fragment's view fields from its inflated layout, wires two debounced click handlers,
 * and clears those fields again on unbind. bind looks up each required view by resource id, casts
 * it to the field's type and stores it on the target. The tv_download view becomes both a field
 * and the trigger for download(), while rl_choose_all is only wired to choiceAll(). bind needs the
 * inflated root as source, so it runs after inflation.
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

public class DownloadAlbumMoreFragment$$ViewBinder<T extends DownloadAlbumMoreFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCustomToolBar = finder.castView((View) finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'"), R.id.custom_bar, "field 'mCustomToolBar'");
        target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.cbChooseAll = finder.castView((View) finder.findRequiredView(source, R.id.cb_choose_all, "field 'cbChooseAll'"), R.id.cb_choose_all, "field 'cbChooseAll'");
        View view;
        // The local is reused so one lookup serves both the field and the listener; the
        // description names both uses, so a missing view reports both in ButterKnife's error.
        view = (View) finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'download'");
        target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
        // DebouncingOnClickListener ignores further clicks until its re-enable is posted to the
        // main thread, so a fast double tap starts download() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this, p0);
                target.download();
            }
        });
        target.tvChooseAll = finder.castView((View) finder.findRequiredView(source, R.id.tv_choose_all, "field 'tvChooseAll'"), R.id.tv_choose_all, "field 'tvChooseAll'");
        // This row has no field; only its click is bound, so tapping anywhere on the row toggles
        // select-all.
        view = (View) finder.findRequiredView(source, R.id.rl_choose_all, "method 'choiceAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this, p0);
                target.choiceAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six view fields are cleared; the click listeners set in bind stay on their
        // views.
        target.mCustomToolBar = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.cbChooseAll = null;
        target.tvDownload = null;
        target.tvChooseAll = null;
    }
}
