/*
 * Gives typed access to the item_brand_live layout: a RecyclerView and a plain View, stored in
 * final fields by the subclass constructor. Every inflate and bind overload ends in the library's
 * inflateInternal or bind with that layout id. The shorter overloads pass the default binding
 * component, so callers never name the concrete subclass.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.velbevik.R;

public abstract class ItemBrandLiveBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView liveRecy;

  @NonNull
  public final View viewLine;

  protected ItemBrandLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView liveRecy, View viewLine) {
    // Registers the root and the count of tracked observable fields with the base class before the
    // view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.liveRecy = liveRecy;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ItemBrandLiveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBrandLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent may be null; when attachToRoot is true and a parent is given, the inflated root
    // is added to it.
    return ViewDataBinding.<ItemBrandLiveBinding>inflateInternal(inflater, R.layout.item_brand_live, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrandLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBrandLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBrandLiveBinding>inflateInternal(inflater, R.layout.item_brand_live, null, false, component);
  }

  @NonNull
  public static ItemBrandLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrandLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_brand_live layout, and the cast
    // assumes the library returns this layout's binding type.
    return (ItemBrandLiveBinding)bind(component, view, R.layout.item_brand_live);
  }
}
