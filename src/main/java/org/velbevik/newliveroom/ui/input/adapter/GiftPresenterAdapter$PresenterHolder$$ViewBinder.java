/*
 * Finds the four views of a presenter cell by id, casts them and assigns them to a
 * GiftPresenterAdapter.PresenterHolder. unbind releases them again, and the holder's
 * ButterKnife.bind call uses this binder.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class GiftPresenterAdapter$PresenterHolder$$ViewBinder<T extends GiftPresenterAdapter.PresenterHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so a layout missing one fails here rather than leaving a null field.
    // The quoted name only describes the failure.
    view = (View) finder.findRequiredView(source, R.id.rl_portrait, "field 'portraitBg'");
    target.portraitBg = (RelativeLayout) finder.castView(view, R.id.rl_portrait, "field 'portraitBg'");
    view = (View) finder.findRequiredView(source, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    target.rlInputPresenter = (RelativeLayout) finder.castView(view, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    view = (View) finder.findRequiredView(source, R.id.sdv_portrait, "field 'sdvPortrait'");
    target.sdvPortrait = (AImageView) finder.castView(view, R.id.sdv_portrait, "field 'sdvPortrait'");
    view = (View) finder.findRequiredView(source, R.id.tv_txt, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tv_txt, "field 'tvText'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound view so the holder keeps no references after unbind.
    target.portraitBg = null;
    target.rlInputPresenter = null;
    target.sdvPortrait = null;
    target.tvText = null;
  }
}
