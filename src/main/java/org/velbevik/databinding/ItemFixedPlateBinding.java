/*
 * Exposes the item_fixed_plate layout: a plain View and a RecyclerView, plus one bindable list of
 * FixedPlateBean items. setData is abstract so the subclass can flag the change and schedule a
 * rebind, and getData returns whatever was last stored. Every inflate and bind overload ends in
 * the library's inflateInternal or bind with this layout's id, using the default binding component
 * unless one is passed.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FixedPlateBean;

public abstract class ItemFixedPlateBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recy;

  /**
   * The list is held by reference as given; null is allowed and is handed on as it is during the
   * binding pass.
   */
  @Bindable
  protected ArrayList<FixedPlateBean> mData;

  protected ItemFixedPlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, RecyclerView recy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.recy = recy;
  }

  /**
   * Implementations set the data bit and request a rebind, so the RecyclerView receives the list
   * on the next pass.
   */
  public abstract void setData(@Nullable ArrayList<FixedPlateBean> data);

  @Nullable
  public ArrayList<FixedPlateBean> getData() {
    return mData;
  }

  @NonNull
  public static ItemFixedPlateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFixedPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFixedPlateBinding>inflateInternal(inflater, R.layout.item_fixed_plate, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFixedPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFixedPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFixedPlateBinding>inflateInternal(inflater, R.layout.item_fixed_plate, null, false, component);
  }

  @NonNull
  public static ItemFixedPlateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFixedPlateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_fixed_plate layout, and the cast
    // assumes the library returns this layout's binding type.
    return (ItemFixedPlateBinding)bind(component, view, R.layout.item_fixed_plate);
  }
}
