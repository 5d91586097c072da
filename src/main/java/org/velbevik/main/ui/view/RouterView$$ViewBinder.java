/*
 * Binds RouterView's four fields by id: the draggable router label, the info card, its text and
 * the UI compare overlay. findRequiredView fails if any of them is missing. The rv_router view
 * also gets a click handler that forwards to the target's onClick. unbind nulls all four fields.
 */
package org.velbevik.main.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class RouterView$$ViewBinder<T extends RouterView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_router, "field 'mRvRouter' and method 'onClick'");
    target.mRvRouter = finder.castView(view, R.id.rv_router, "field 'mRvRouter'");
    // A DebouncingOnClickListener drops taps that come in quick succession. The clicked view is
    // passed through, so RouterView.onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_info, "field 'mCvInfo'");
    target.mCvInfo = finder.castView(view, R.id.cv_info, "field 'mCvInfo'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.ui_compare_view, "field 'mUiCompareView'");
    target.mUiCompareView = finder.castView(view, R.id.ui_compare_view, "field 'mUiCompareView'");
  }

  @Override
  public void unbind(T target) {
    target.mRvRouter = null;
    target.mCvInfo = null;
    target.mTvInfo = null;
    target.mUiCompareView = null;
  }
}
