/*
 * Binds and releases the five views of AnounceFragmentTest through ButterKnife's Finder: the list,
 * the refresh layout, the back button, textView4 and the title bar. bind looks up each one by
 * resource id as a required view in source, casts it and stores it in the same-named field of
 * target. unbind clears all five fields to null, and AnounceFragmentTest's network callback relies
 * on this when it checks refreshLayout for null.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class AnounceFragmentTest$$ViewBinder<T extends AnounceFragmentTest> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
        target.recy = finder.castView(view, R.id.recy, "field 'recy'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.community_usual_head_back_1, "field 'communityUsualHeadBack1'");
        target.communityUsualHeadBack1 = finder.castView(view, R.id.community_usual_head_back_1, "field 'communityUsualHeadBack1'");
        // The target field is an ImageView, so the view found at this id must be one or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
        target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
        view = finder.findRequiredView(source, R.id.community_home_list_title, "field 'communityHomeListTitle'");
        target.communityHomeListTitle = finder.castView(view, R.id.community_home_list_title, "field 'communityHomeListTitle'");
    }

    /**
     * Order does not matter here; each field is set to null independently.
     */
    @Override public void unbind(T target) {
        target.recy = null;
        target.refreshLayout = null;
        target.communityUsualHeadBack1 = null;
        target.textView4 = null;
        target.communityHomeListTitle = null;
    }
}
