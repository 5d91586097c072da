/*
 * Binds the five view fields of PresenterAdapter.PresenterHolder to the row view by resource id,
 * casting each one to its field type. unbind sets all five fields back to null.
 */
package org.velbevik.module.input.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class PresenterAdapter$PresenterHolder$$ViewBinder<T extends PresenterAdapter.PresenterHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is missing from the layout, and
    // castView fails when the view has a different type.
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
   * Clearing the fields stops the holder from keeping references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.rlInputPresenter = null;
    target.sdvPortrait = null;
    target.rbtImg = null;
    target.rbtTxt = null;
    target.rbtGift = null;
  }
}
