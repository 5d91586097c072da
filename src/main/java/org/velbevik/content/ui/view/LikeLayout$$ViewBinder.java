/*
 * Connects LikeLayout to its inflated views. bind looks up six child views by resource id in the
 * source, casts each one to the type of its target field and assigns it. unbind clears those same
 * six fields, so the two methods must list the same fields or a view reference stays behind after
 * unbinding.
 */
package org.velbevik.content.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class LikeLayout$$ViewBinder<T extends org.velbevik.content.ui.view.LikeLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.hsv_like_list, "field 'mHsvLikeList'");
    target.mHsvLikeList = finder.castView(view, R.id.hsv_like_list, "field 'mHsvLikeList'");
    view = finder.findRequiredView(source, R.id.ll_like_list, "field 'mLlLikeList'");
    target.mLlLikeList = finder.castView(view, R.id.ll_like_list, "field 'mLlLikeList'");
    view = finder.findRequiredView(source, R.id.tv_like_info, "field 'mTvLikeInfo'");
    target.mTvLikeInfo = finder.castView(view, R.id.tv_like_info, "field 'mTvLikeInfo'");
    view = finder.findRequiredView(source, R.id.ll_tools_like, "field 'mLlToolsLike'");
    target.mLlToolsLike = finder.castView(view, R.id.ll_tools_like, "field 'mLlToolsLike'");
    view = finder.findRequiredView(source, R.id.iv_tools_like, "field 'mIvToolsLike'");
    target.mIvToolsLike = finder.castView(view, R.id.iv_tools_like, "field 'mIvToolsLike'");
    view = finder.findRequiredView(source, R.id.tv_tools_like_num, "field 'mTvToolsLikeNum'");
    target.mTvToolsLikeNum = finder.castView(view, R.id.tv_tools_like_num, "field 'mTvToolsLikeNum'");
  }

  @Override public void unbind(T target) {
    target.mHsvLikeList = null;
    target.mLlLikeList = null;
    target.mTvLikeInfo = null;
    target.mLlToolsLike = null;
    target.mIvToolsLike = null;
    target.mTvToolsLikeNum = null;
  }
}
