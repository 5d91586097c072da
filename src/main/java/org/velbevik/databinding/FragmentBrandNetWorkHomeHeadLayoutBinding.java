/*
 * Gives typed access to the views of the fragment_brand_net_work_home_head_layout layout. It has
 * the same four bindable variables as the home header binding, but the fragment is a
 * BrandHomeNetWorkHeadFragment. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view of it. A subclass passes the
 * views in through the constructor and implements the four setters, while the getters return the
 * protected fields.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.BrandHomeNetWorkHeadFragment;

public abstract class FragmentBrandNetWorkHomeHeadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivImage;

  @NonNull
  public final ATextView atvTitle;

  @NonNull
  public final ConstraintLayout dataContainer;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivImageBack;

  @NonNull
  public final ImageView ivNetWorkSort;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llCapacity;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final TextView tvNetWorkSort;

  @NonNull
  public final TextView tvProducer;

  /**
   * Holds whatever setData last stored and is null until then; the subclass setter writes it and
   * getData reads it.
   */
  @Bindable
  protected BrandHeadBean mData;

  @Bindable
  protected BrandHomeNetWorkHeadFragment mFragment;

  /**
   * Boxed so that an unset or cleared value can be null; callers must check for null before
   * unboxing.
   */
  @Bindable
  protected Integer mSex;

  @Bindable
  protected String mRangkImg;

  /**
   * Stores each view exactly as the subclass passes it, so the argument order must match the field
   * order. _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of
   * observed fields.
   */
  protected FragmentBrandNetWorkHomeHeadLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AImageView aivImage, ATextView atvTitle, ConstraintLayout dataContainer,
      ImageView ivFavorite, ImageView ivImageBack, ImageView ivNetWorkSort, View lineView,
      LinearLayout llCapacity, LinearLayout llSort, RelativeLayout rlName, TextView tvNetWorkSort,
      TextView tvProducer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivImage = aivImage;
    this.atvTitle = atvTitle;
    this.dataContainer = dataContainer;
    this.ivFavorite = ivFavorite;
    this.ivImageBack = ivImageBack;
    this.ivNetWorkSort = ivNetWorkSort;
    this.lineView = lineView;
    this.llCapacity = llCapacity;
    this.llSort = llSort;
    this.rlName = rlName;
    this.tvNetWorkSort = tvNetWorkSort;
    this.tvProducer = tvProducer;
  }

  /**
   * Each abstract setter is implemented by the subclass, which decides whether storing the value
   * also schedules a rebind of the views.
   */
  public abstract void setData(@Nullable BrandHeadBean data);

  @Nullable
  public BrandHeadBean getData() {
    return mData;
  }

  public abstract void setFragment(@Nullable BrandHomeNetWorkHeadFragment fragment);

  @Nullable
  public BrandHomeNetWorkHeadFragment getFragment() {
    return mFragment;
  }

  public abstract void setSex(@Nullable Integer sex);

  @Nullable
  public Integer getSex() {
    return mSex;
  }

  public abstract void setRangkImg(@Nullable String rangkImg);

  @Nullable
  public String getRangkImg() {
    return mRangkImg;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only provides layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static FragmentBrandNetWorkHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandNetWorkHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_brand_net_work_home_head_layout with the given component
    // and returns the binding cast to this class.
    return ViewDataBinding.<FragmentBrandNetWorkHomeHeadLayoutBinding>inflateInternal(inflater, R.layout.fragment_brand_net_work_home_head_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBrandNetWorkHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandNetWorkHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller must attach the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentBrandNetWorkHomeHeadLayoutBinding>inflateInternal(inflater, R.layout.fragment_brand_net_work_home_head_layout, null, false, component);
  }

  /**
   * Uses the default binding component for a view that has already been inflated.
   */
  public static FragmentBrandNetWorkHomeHeadLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBrandNetWorkHomeHeadLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind creates for this layout id, so the view must be
    // the root of fragment_brand_net_work_home_head_layout.
    return (FragmentBrandNetWorkHomeHeadLayoutBinding)bind(component, view, R.layout.fragment_brand_net_work_home_head_layout);
  }
}
