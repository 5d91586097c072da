/*
 * Assigns the row's tv_presenter view to BrandProducterViewHolder.tvPresenter in bind and nulls it
 * in unbind. The holder's constructor triggers bind.
 */
package org.velbevik.brand.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class BrandHeaderProducerAdapter$BrandProducterViewHolder$$ViewBinder<T extends BrandHeaderProducerAdapter.BrandProducterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an error naming tvPresenter if item_brand_producter lacks tv_presenter.
    view = finder.findRequiredView(source, R.id.tv_presenter, "field 'tvPresenter'");
    target.tvPresenter = finder.castView(view, R.id.tv_presenter, "field 'tvPresenter'");
  }

  @Override
  public void unbind(T target) {
    target.tvPresenter = null;
  }
}
