/*
 * Wires a DownloadedListFragment to its inflated layout. bind looks up each required view by id
 * and casts it into the fragment's matching field. It also sets debounced click listeners on two
 * rows that forward to the fragment's handlers, and unbind clears the three view fields.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadedListFragment$$ViewBinder<T extends DownloadedListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source view, so a layout missing any of these ids fails at bind time instead of leaving
        // a null field.
        view = (View) finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
        target.mCustomToolBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");

        view = (View) finder.findRequiredView(source, R.id.tv_play_all, "field 'tvPlayAll'");
        target.tvPlayAll = (TextView) finder.castView(view, R.id.tv_play_all, "field 'tvPlayAll'");

        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (AutoRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.ll_download_more, "method 'downloadMoreClick'");
        // Each click is passed to ClickAgent first and only then to the fragment handler; the
        // debouncing base ignores further clicks until the main thread resets it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.downloadMoreClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.ll_play_all, "method 'playAllClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.playAllClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.mCustomToolBar = null;
        target.tvPlayAll = null;
        target.mRecyclerView = null;
    }
}
