/*
 * Binds the ranking list layout to RankingFragment: the empty/error tip, the refreshable list and
 * two total text views are looked up by id and must exist. Only the tip takes a click, forwarded
 * through a debouncing listener to the no-argument target.onClick. unbind nulls the four fields.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip' and method 'onClick'");
    target.rankingEmptyTip = finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tip's click passes no view, because the fragment's onClick takes no argument and
        // simply reloads the first page.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
    target.rankingList = finder.castView(view, R.id.ranking_list, "field 'rankingList'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.rank_total, "field 'rankTotal'");
    target.rankTotal = finder.castView(view, R.id.rank_total, "field 'rankTotal'");
  }

  @Override public void unbind(T target) {
    target.rankingEmptyTip = null;
    target.rankingList = null;
    target.tvTotal = null;
    target.rankTotal = null;
  }
}
