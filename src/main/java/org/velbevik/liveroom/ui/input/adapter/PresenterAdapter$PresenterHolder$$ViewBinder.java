/*
 * Fills the five view fields of a PresenterHolder from the views in its row layout, looked up by
 * id. It clears the same fields again on unbind.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class PresenterAdapter$PresenterHolder$$ViewBinder<T extends PresenterAdapter.PresenterHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found as a required view by id and then cast to the field's type; the quoted
   * text names the field in any lookup or cast error. PresenterHolder calls this through
   * ButterKnife.bind in its constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    target.rlInputPresenter = (RelativeLayout) finder.castView(view, R.id.rl_input_presenter, "field 'rlInputPresenter'");
    view = (View) finder.findRequiredView(source, R.id.sdv_portrait, "field 'sdvPortrait'");
    target.sdvPortrait = (AImageView) finder.castView(view, R.id.sdv_portrait, "field 'sdvPortrait'");
    view = (View) finder.findRequiredView(source, R.id.rbt_img, "field 'rbtImg'");
    target.rbtImg = (RadioButton) finder.castView(view, R.id.rbt_img, "field 'rbtImg'");
    view = (View) finder.findRequiredView(source, R.id.rbt_txt, "field 'rbtTxt'");
    target.rbtTxt = (RadioButton) finder.castView(view, R.id.rbt_txt, "field 'rbtTxt'");
    view = (View) finder.findRequiredView(source, R.id.rbt_gift, "field 'rbtGift'");
    target.rbtGift = (RadioButton) finder.castView(view, R.id.rbt_gift, "field 'rbtGift'");
  }

  /**
   * Sets all five fields to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.rlInputPresenter = null;
    target.sdvPortrait = null;
    target.rbtImg = null;
    target.rbtTxt = null;
    target.rbtGift = null;
  }
}
