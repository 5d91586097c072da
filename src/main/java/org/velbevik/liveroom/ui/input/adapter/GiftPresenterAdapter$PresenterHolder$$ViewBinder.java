/*
 * Finds the presenter row, the portrait and the name text view by id in the source view and stores
 * them in the PresenterHolder fields; unbind sets all three back to null.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftPresenterAdapter$PresenterHolder$$ViewBinder<T extends GiftPresenterAdapter.PresenterHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name passed with each id shows up in any error raised for a missing or wrongly
    // typed view.
    view = finder.findRequiredView(source, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    target.rlInputPresenter = finder.castView(view, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    view = finder.findRequiredView(source, R.id.sdv_portrait, "field 'sdvPortrait'");
    target.sdvPortrait = finder.castView(view, R.id.sdv_portrait, "field 'sdvPortrait'");
    view = finder.findRequiredView(source, R.id.tv_txt, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_txt, "field 'tvText'");
  }

  @Override
  public void unbind(T target) {
    target.rlInputPresenter = null;
    target.sdvPortrait = null;
    target.tvText = null;
  }
}
