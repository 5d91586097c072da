/*
 * Wires a DownloadingListFragment to its layout. bind finds each required view by id and casts it
 * into the fragment's fields for the toolbar, the download icon, the label and the list. It routes
 * clicks on the download-all row to downloadAll, and unbind nulls the four fields.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadingListFragment$$ViewBinder<T extends DownloadingListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the quoted field name, so the layout ids
        // and these fields must stay in step.
        view = (View) finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
        target.mCustomToolBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");

        view = (View) finder.findRequiredView(source, R.id.iv_download, "field 'mIvDownload'");
        target.mIvDownload = (ImageView) finder.castView(view, R.id.iv_download, "field 'mIvDownload'");

        view = (View) finder.findRequiredView(source, R.id.tv_download, "field 'mTvDownload'");
        target.mTvDownload = (TextView) finder.castView(view, R.id.tv_download, "field 'mTvDownload'");

        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (AutoRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.ll_download_all, "method 'downloadAll'");
        // Clicks are reported to ClickAgent before downloadAll runs; the debouncing base drops
        // repeats until the main thread resets it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.downloadAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listener on the download-all row is left in place.
        target.mCustomToolBar = null;
        target.mIvDownload = null;
        target.mTvDownload = null;
        target.mRecyclerView = null;
    }
}
