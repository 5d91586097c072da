/*
 * Connects PaidAlbumHeadView to its inflated views. bind finds seven child views by resource id in
 * the source, casts each one to its field's type and assigns it, and unbind sets all seven fields
 * back to null.
 */
package org.velbevik.content.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PaidAlbumHeadView$$ViewBinder<T extends org.velbevik.content.ui.view.PaidAlbumHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the quoted field if the id is missing, so the
    // header layout must contain each of these ids.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'mRlBg'");
    target.mRlBg = finder.castView(view, R.id.rl_bg, "field 'mRlBg'");
    view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
    target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_money_2, "field 'mTvMoney2'");
    target.mTvMoney2 = finder.castView(view, R.id.tv_money_2, "field 'mTvMoney2'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_discountPrice, "field 'tvDiscountPrice'");
    target.tvDiscountPrice = finder.castView(view, R.id.tv_discountPrice, "field 'tvDiscountPrice'");
  }

  /**
   * After this runs, the target's methods that read these fields would hit null.
   */
  @Override public void unbind(T target) {
    target.mRlBg = null;
    target.mAivBg = null;
    target.mTvSubject = null;
    target.mTvMoney = null;
    target.mTvMoney2 = null;
    target.mTvInfo = null;
    target.tvDiscountPrice = null;
  }
}
