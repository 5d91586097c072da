/*
 * Binds the favorite-topic fragment's four layout views into its fields by resource id and routes
 * taps on the error view to the fragment's reload handler. unbind clears the same four fields so
 * the views can be released.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyFavoriteTopicFragment$$ViewBinder<T extends MyFavoriteTopicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so every
        // one of these ids must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.arv_my_fav, "field 'arvMyFav'");
        target.arvMyFav = (AutoRecyclerView) finder.castView(view, R.id.arv_my_fav, "field 'arvMyFav'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.favorite_topic_empty_img, "field 'favoriteTopicEmptyImage'");
        target.favoriteTopicEmptyImage = (ImageView) finder.castView(view, R.id.favorite_topic_empty_img, "field 'favoriteTopicEmptyImage'");
        view = (View) finder.findRequiredView(source, R.id.favorite_topic_error_img, "field 'favoriteTopicErrorImg' and method 'onClick'");
        target.favoriteTopicErrorImg = (WebErrorView) finder.castView(view, R.id.favorite_topic_error_img, "field 'favoriteTopicErrorImg'");
        // The listener goes on the raw view found above. DebouncingOnClickListener drops rapid
        // repeat taps before doClick reports the click and calls target.onClick().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                ClickAgent.onClick(this, clickedView);
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.arvMyFav = null;
        target.refreshLayout = null;
        target.favoriteTopicEmptyImage = null;
        target.favoriteTopicErrorImg = null;
    }
}
