/*
 * Gives typed access to the views of the fragment_brand_content_filter layout and to one bindable
 * variable, the fragment. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated.
 * FragmentBrandContentFilterBindingImpl passes the views in through the constructor and implements
 * setFragment, while getFragment only returns the stored field.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;

import org.velbevik.R;
import org.velbevik.brand.ui.BrandContentFilterFragment;

public abstract class FragmentBrandContentFilterBinding extends ViewDataBinding {
  @NonNull
  public final AutoRecyclerView autoRecy;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final NestedSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stays null until setFragment stores a value; it is protected so the subclass setter can write
   * it and getFragment can read it.
   */
  @Bindable
  protected BrandContentFilterFragment mFragment;

  /**
   * Each view arrives already located by the subclass. _localFieldCount goes straight to
   * ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected FragmentBrandContentFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoRecyclerView autoRecy, FrameLayout header, ImageView ivBack, NestedSwipeRefreshLayout refreshLayout,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRecy = autoRecy;
    this.header = header;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  public abstract void setFragment(@Nullable BrandContentFilterFragment fragment);

  @Nullable
  public BrandContentFilterFragment getFragment() {
    return mFragment;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static FragmentBrandContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given component and returns the binding already
    // typed as this class.
    return ViewDataBinding.<FragmentBrandContentFilterBinding>inflateInternal(inflater, R.layout.fragment_brand_content_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBrandContentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentBrandContentFilterBinding>inflateInternal(inflater, R.layout.fragment_brand_content_filter, null, false, component);
  }

  public static FragmentBrandContentFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBrandContentFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind creates for this layout id, so the view has to
    // be the root of fragment_brand_content_filter.
    return (FragmentBrandContentFilterBinding)bind(component, view, R.layout.fragment_brand_content_filter);
  }
}
