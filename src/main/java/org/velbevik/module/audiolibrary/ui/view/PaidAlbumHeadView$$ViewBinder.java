/*
 * Binds PaidAlbumHeadView's six views by id: bind looks up each required id in source and casts it
 * into the matching field of target, and unbind sets the same six fields back to null. If an id is
 * missing, findRequiredView fails and its message names the quoted field.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class PaidAlbumHeadView$$ViewBinder<T extends PaidAlbumHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  /**
   * After this, the target's view fields are null, so they must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRlBg = null;
    target.mAivBg = null;
    target.mTvSubject = null;
    target.mTvMoney = null;
    target.mTvMoney2 = null;
    target.mTvInfo = null;
  }
}
