/*
 * Gives typed access to the item_auto_split_footer layout, either by inflating it or by attaching
 * to a view that already exists. Every public factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id. The overloads that are not deprecated pass
 * DataBindingUtil.getDefaultComponent() as the component. The class is abstract, so callers get
 * back whatever concrete binding the library resolves for this layout.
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

public abstract class ItemAutoSplitFooterBinding extends ViewDataBinding {
  @NonNull
  public static ItemAutoSplitFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload; when attachToRoot is false, root only supplies layout
    // parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAutoSplitFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAutoSplitFooterBinding>inflateInternal(inflater, R.layout.item_auto_split_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAutoSplitFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAutoSplitFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ItemAutoSplitFooterBinding>inflateInternal(inflater, R.layout.item_auto_split_footer, null, false, component);
  }

  public static ItemAutoSplitFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAutoSplitFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one, then casts
    // the library result to this type.
    return (ItemAutoSplitFooterBinding)bind(component, view, R.layout.item_auto_split_footer);
  }

  protected ItemAutoSplitFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
