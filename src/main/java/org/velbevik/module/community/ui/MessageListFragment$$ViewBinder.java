/*
 * Binds the message list fragment's views from a layout source into its fields and wires its back
 * button, then clears those fields on unbind. bind looks up each required view by resource id,
 * casts it to the field's type and stores it on the target. The back button's click goes through a
 * debouncing listener that reports the click to ClickAgent and then calls the fragment's
 * onViewClicked. unbind nulls the same five fields so the fragment keeps no view references.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MessageListFragment$$ViewBinder<T extends MessageListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text names both the field and the click method, and appears in the error
        // raised when the view is missing; this one view is both stored and given the listener
        // below.
        view = (View) finder.findRequiredView(source, R.id.common_top_back, "field 'commonTopBack' and method 'onViewClicked'");
        target.commonTopBack = (ImageView) finder.castView(view, R.id.common_top_back, "field 'commonTopBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click is reported to the stats agent first, then passed on to the fragment's
                // own handler.
                ClickAgent.onClick(this,p0);
                target.onViewClicked();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.common_top_title, "field 'commonTopTitle'");
        target.commonTopTitle = (TextView) finder.castView(view, R.id.common_top_title, "field 'commonTopTitle'");

        view = (View) finder.findRequiredView(source, R.id.arv_my_fav, "field 'arvMyFav'");
        target.arvMyFav = (AutoRecyclerView) finder.castView(view, R.id.arv_my_fav, "field 'arvMyFav'");

        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");

        view = (View) finder.findRequiredView(source, R.id.message_error_empty_img, "field 'messageErrorEmptyImg'");
        target.messageErrorEmptyImg = (ImageView) finder.castView(view, R.id.message_error_empty_img, "field 'messageErrorEmptyImg'");
    }

    @Override
    public void unbind(T target) {
        // Exactly the five fields set in bind are cleared here, so adding a bound view means
        // adding its reset too.
        target.commonTopBack = null;
        target.commonTopTitle = null;
        target.arvMyFav = null;
        target.refreshLayout = null;
        target.messageErrorEmptyImg = null;
    }
}
