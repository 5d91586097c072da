/*
 * Connects a RankingGiftFragment's three annotated fields to their views. bind looks up each id in
 * source, casts it into the field, and makes clicks on the empty-tip view call the fragment's
 * onClick; unbind sets all three fields back to null.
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

public class RankingGiftFragment$$ViewBinder<T extends RankingGiftFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // the layout must contain all three ids.
        view = (View) finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip' and method 'onClick'");
        target.rankingEmptyTip = (WebErrorView) finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
        // Rapid repeated clicks are dropped by DebouncingOnClickListener; ClickAgent.onClick sees
        // each accepted click before it is forwarded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this, clicked);
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ranking_list, "field 'rankingListView'");
        target.rankingListView = (SingleLayoutListView) finder.castView(view, R.id.ranking_list, "field 'rankingListView'");
        view = (View) finder.findRequiredView(source, R.id.rank_total, "field 'rankTotal'");
        target.rankTotal = (TextView) finder.castView(view, R.id.rank_total, "field 'rankTotal'");
    }

    @Override
    public void unbind(T target) {
        target.rankingEmptyTip = null;
        target.rankingListView = null;
        target.rankTotal = null;
    }
}
