/*
 * Binds a SelectSexFragment to its inflated layout. bind looks up each required view in source,
 * stores the title, save button and the two mark images in the fragment's fields, and wires click
 * listeners that forward to the fragment's onClick. unbind clears only those four fields, so it
 * has to follow bind.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class SelectSexFragment$$ViewBinder<T extends SelectSexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so a layout lacking
   * any of these ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_right_button, "field 'commonRightButton' and method 'onClick'");
    target.commonRightButton = (TextView) finder.castView(view, R.id.common_right_button, "field 'commonRightButton'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // and each accepted click goes to ClickAgent before the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = (TextView) finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = (View) finder.findRequiredView(source, R.id.sex_select_male, "field 'maleImageView'");
    target.maleImageView = (ImageView) finder.castView(view, R.id.sex_select_male, "field 'maleImageView'");
    view = (View) finder.findRequiredView(source, R.id.sex_select_female, "field 'femaleImageView'");
    target.femaleImageView = (ImageView) finder.castView(view, R.id.sex_select_female, "field 'femaleImageView'");
    // The back button and the two row views are only wired to onClick; no field keeps them.
    view = (View) finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.male, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.female, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are reset; the views keep their listeners, which still refer to target.
   */
  @Override public void unbind(T target) {
    target.commonRightButton = null;
    target.commonTitle = null;
    target.maleImageView = null;
    target.femaleImageView = null;
  }
}
