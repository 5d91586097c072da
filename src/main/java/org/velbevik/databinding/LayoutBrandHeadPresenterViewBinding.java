/*
 * Holds the single list view of the brand presenter layout and the factories that create it. The
 * layout has no variables, so after inflate or bind the caller uses recy directly. Every factory
 * resolves to inflateInternal or bind with the layout_brand_head_presenter_view id, with the
 * default component when none is given.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

/**
 * Binding for layout_brand_head_presenter_view: the presenter list. The layout reads no variable.
 */
public abstract class LayoutBrandHeadPresenterViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recy;

  /**
   * Receives the list that the subclass looked up. The local field count passed up is the number
   * of observable fields, which the subclass gives as 0.
   */
  protected LayoutBrandHeadPresenterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recy = recy;
  }

  @NonNull
  public static LayoutBrandHeadPresenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadPresenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadPresenterViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_presenter_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBrandHeadPresenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadPresenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the returned tree stands alone and the caller adds
    // getRoot() where it wants.
    return ViewDataBinding.<LayoutBrandHeadPresenterViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_presenter_view, null, false, component);
  }

  public static LayoutBrandHeadPresenterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBrandHeadPresenterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from this layout, since bind resolves the binding
    // class from the layout id.
    return (LayoutBrandHeadPresenterViewBinding)bind(component, view, R.layout.layout_brand_head_presenter_view);
  }
}
