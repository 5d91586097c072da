/*
 * Connects the ranking dialog's fields to its layout and routes its three clickable views to one
 * handler. bind finds each required view by id and casts the text, image, pager and layout views
 * to their field types, while the two underline views are stored as plain Views without a cast.
 * The money tab, gift tab and close button each get a click listener that reports to ClickAgent
 * and then calls the dialog's onClick, which tells them apart by id.
 */
package org.velbevik.module.community.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class RankHomeDialogFragment$$ViewBinder<T extends RankHomeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money_choice, "field 'moneyChoice' and method 'onClick'");
    target.moneyChoice = finder.castView(view, R.id.money_choice, "field 'moneyChoice'");
    // Clicks are debounced, so a second tap before the first has been handled is dropped rather
    // than switching pages or dismissing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_line, "field 'moneyLine'");
    target.moneyLine = view;
    view = finder.findRequiredView(source, R.id.gift_choice, "field 'giftChoice' and method 'onClick'");
    target.giftChoice = finder.castView(view, R.id.gift_choice, "field 'giftChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_line, "field 'giftLine'");
    target.giftLine = view;
    view = finder.findRequiredView(source, R.id.ranking_close, "field 'rankingClose' and method 'onClick'");
    target.rankingClose = finder.castView(view, R.id.ranking_close, "field 'rankingClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_viewpager, "field 'rankingViewpager'");
    target.rankingViewpager = finder.castView(view, R.id.ranking_viewpager, "field 'rankingViewpager'");
    view = finder.findRequiredView(source, R.id.change_layout, "field 'changeLayout'");
    target.changeLayout = finder.castView(view, R.id.change_layout, "field 'changeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the seven fields bind assigned; the click listeners set on the views themselves are
    // left in place.
    target.moneyChoice = null;
    target.moneyLine = null;
    target.giftChoice = null;
    target.giftLine = null;
    target.rankingClose = null;
    target.rankingViewpager = null;
    target.changeLayout = null;
  }
}
