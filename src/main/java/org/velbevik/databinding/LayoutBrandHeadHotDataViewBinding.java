/*
 * Gives typed access to the views of layout_brand_head_hot_data_view and holds one bindable
 * BrandCapacityBean. A concrete subclass passes the views in through the constructor and
 * implements setData, and getData returns what it stored. The inflate methods inflate this layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view tree already inflated from it,
 * using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

public abstract class LayoutBrandHeadHotDataViewBinding extends ViewDataBinding {
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llHotData;

  /**
   * Defaults to null; getData returns it exactly as stored.
   */
  @Bindable
  protected BrandCapacityBean mData;

  /**
   * The three LinearLayout parameters can be swapped without a compile error, so the subclass must
   * pass them in their declared order.
   */
  protected LayoutBrandHeadHotDataViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line1, View line2, LinearLayout llContent, LinearLayout llFans,
      LinearLayout llHotData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line1 = line1;
    this.line2 = line2;
    this.llContent = llContent;
    this.llFans = llFans;
    this.llHotData = llHotData;
  }

  public abstract void setData(@Nullable BrandCapacityBean data);

  @Nullable
  public BrandCapacityBean getData() {
    return mData;
  }

  /**
   * Detached inflate, with no parent and no attaching, so the caller adds getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutBrandHeadHotDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadHotDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadHotDataViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_hot_data_view, null, false, component);
  }

  @NonNull
  public static LayoutBrandHeadHotDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadHotDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadHotDataViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_hot_data_view, root, attachToRoot, component);
  }

  /**
   * Only valid for a view inflated from layout_brand_head_hot_data_view, because the cast assumes
   * that layout.
   */
  public static LayoutBrandHeadHotDataViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBrandHeadHotDataViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutBrandHeadHotDataViewBinding)bind(component, view, R.layout.layout_brand_head_hot_data_view);
  }
}
