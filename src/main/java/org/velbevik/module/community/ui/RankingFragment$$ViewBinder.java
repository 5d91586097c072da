/*
 * Connects a RankingFragment's annotated fields to the views in its layout. bind looks up each of
 * the four ids in source, casts the view into the matching field, and gives the empty-tip view a
 * click listener that calls the fragment's onClick. unbind clears the same four fields so the
 * fragment stops holding the views.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field and method when the id is
        // absent from source, so a layout missing any of these ids cannot be bound.
        view = (View) finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip' and method 'onClick'");
        target.rankingEmptyTip = (WebErrorView) finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
        // DebouncingOnClickListener drops clicks that come in quick succession, and
        // ClickAgent.onClick receives the listener and view before the click reaches the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this, clicked);
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
        target.rankingList = (SingleLayoutListView) finder.castView(view, R.id.ranking_list, "field 'rankingList'");
        view = (View) finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
        target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
        view = (View) finder.findRequiredView(source, R.id.rank_total, "field 'rankTotal'");
        target.rankTotal = (TextView) finder.castView(view, R.id.rank_total, "field 'rankTotal'");
    }

    @Override
    public void unbind(T target) {
        target.rankingEmptyTip = null;
        target.rankingList = null;
        target.tvTotal = null;
        target.rankTotal = null;
    }
}
