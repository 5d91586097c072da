/*
 * Binds the rank dialog layout: the two tab labels, their underline views, the close icon, the
 * pager and the container layout are looked up by id, and each must exist. The two tab labels and
 * the close icon all forward debounced clicks to the same target.onClick, which tells them apart
 * by view id. unbind nulls all seven fields.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class RankHomeDialogFragment$$ViewBinder<T extends RankHomeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money_choice, "field 'moneyChoice' and method 'onClick'");
    target.moneyChoice = finder.castView(view, R.id.money_choice, "field 'moneyChoice'");
    // The debouncing listener drops a click that follows right after another, so quick repeated
    // taps on a tab call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_line, "field 'moneyLine'");
    // The underline views are held as plain View, so the found view is assigned directly without a
    // cast.
    target.moneyLine = view;
    view = finder.findRequiredView(source, R.id.gift_choice, "field 'giftChoice' and method 'onClick'");
    target.giftChoice = finder.castView(view, R.id.gift_choice, "field 'giftChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_line, "field 'giftLine'");
    target.giftLine = view;
    view = finder.findRequiredView(source, R.id.ranking_close, "field 'rankingClose' and method 'onClick'");
    target.rankingClose = finder.castView(view, R.id.ranking_close, "field 'rankingClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_viewpager, "field 'rankingViewpager'");
    target.rankingViewpager = finder.castView(view, R.id.ranking_viewpager, "field 'rankingViewpager'");
    view = finder.findRequiredView(source, R.id.change_layout, "field 'changeLayout'");
    target.changeLayout = finder.castView(view, R.id.change_layout, "field 'changeLayout'");
  }

  @Override public void unbind(T target) {
    target.moneyChoice = null;
    target.moneyLine = null;
    target.giftChoice = null;
    target.giftLine = null;
    target.rankingClose = null;
    target.rankingViewpager = null;
    target.changeLayout = null;
  }
}
