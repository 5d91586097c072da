/*
 * Binds SearchLayout's six view fields to the views with matching ids under a given root, and
 * clears them again on unbind. SearchLayout runs bind from init and onAttachedToWindow, and unbind
 * from onDetachedFromWindow, so the fields are null while the view is detached.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class SearchLayout$$ViewBinder<T extends org.velbevik.search.ui.view.SearchLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup raises an error that quotes the field description when the id is absent under
   * source or the view cannot be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_edt, "field 'mRlEdt'");
    target.mRlEdt = finder.castView(view, R.id.rl_edt, "field 'mRlEdt'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
    target.mEdtSearch = finder.castView(view, R.id.edt_search, "field 'mEdtSearch'");
    view = finder.findRequiredView(source, R.id.iv_hint, "field 'mIvHint'");
    target.mIvHint = finder.castView(view, R.id.iv_hint, "field 'mIvHint'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
    target.mTvHint = finder.castView(view, R.id.tv_hint, "field 'mTvHint'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel'");
    target.mIvDel = finder.castView(view, R.id.iv_del, "field 'mIvDel'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
  }

  @Override public void unbind(T target) {
    target.mRlEdt = null;
    target.mEdtSearch = null;
    target.mIvHint = null;
    target.mTvHint = null;
    target.mIvDel = null;
    target.mIvSearch = null;
  }
}
