package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FixedPlateBean;
import org.velbevik.recommendhome.ui.adapter.FixedPlateAdapter;

/**
 * Binding for R.layout.item_fixed_plate_inner, exposing the image and title views and three
 * bindable variables: data, url and adapter.
 */
public abstract class ItemFixedPlateInnerBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivFixed;

  @NonNull
  public final TextView tvFixed;

  /**
   * Source of the title text and image path shown in the item.
   */
  @Bindable
  protected FixedPlateBean mData;

  /**
   * Passed to the adapter's jump when the root view is clicked; it is not shown in any view.
   */
  @Bindable
  protected String mUrl;

  /**
   * Click handling is skipped while this is null.
   */
  @Bindable
  protected FixedPlateAdapter mAdapter;

  protected ItemFixedPlateInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivFixed, TextView tvFixed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivFixed = aivFixed;
    this.tvFixed = tvFixed;
  }

  /**
   * Subclasses store the value, mark it dirty and request a rebind.
   */
  public abstract void setData(@Nullable FixedPlateBean data);

  @Nullable
  public FixedPlateBean getData() {
    return mData;
  }

  public abstract void setUrl(@Nullable String url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  public abstract void setAdapter(@Nullable FixedPlateAdapter adapter);

  @Nullable
  public FixedPlateAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ItemFixedPlateInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFixedPlateInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here so the layout id is named in one place.
    return ViewDataBinding.<ItemFixedPlateInnerBinding>inflateInternal(inflater, R.layout.item_fixed_plate_inner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFixedPlateInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFixedPlateInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFixedPlateInnerBinding>inflateInternal(inflater, R.layout.item_fixed_plate_inner, null, false, component);
  }

  public static ItemFixedPlateInnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFixedPlateInnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_fixed_plate_inner.
    return (ItemFixedPlateInnerBinding)bind(component, view, R.layout.item_fixed_plate_inner);
  }
}
