/*
 * Gives typed access to the views of the fragment_brand_home_head_layout layout and to four
 * bindable variables: data, fragment, sex and rangkImg. Two of the members, headHot and
 * headSimple, are ViewStubProxy wrappers rather than views, so their content exists only after the
 * stub is inflated. A subclass passes the views in through the constructor and implements the four
 * abstract setters, while each getter only returns its protected field. The static inflate and
 * bind overloads create or attach an instance for this one layout id.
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
import androidx.databinding.ViewStubProxy;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.BrandHomeHeadFragment;

public abstract class FragmentBrandHomeHeadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivImage;

  @NonNull
  public final ATextView atvTitle;

  @NonNull
  public final View brandBgHeadClick;

  @NonNull
  public final ConstraintLayout dataContainer;

  /**
   * Until the stub is inflated this proxy holds only the ViewStub. Use isInflated or getBinding
   * before touching the content, because the real views do not exist yet.
   */
  @NonNull
  public final ViewStubProxy headHot;

  @NonNull
  public final ViewStubProxy headSimple;

  @NonNull
  public final ImageView ivBrandHeadCorner;

  @NonNull
  public final ImageView ivDafault;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivYuanState;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llYuanValue;

  @NonNull
  public final RelativeLayout rlCapacity;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlHajimiPreview;

  @NonNull
  public final RelativeLayout rlMembership;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMembership;

  @NonNull
  public final TextView tvPreviewSubject;

  @NonNull
  public final TextView tvProducer;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvYuanNumber;

  @NonNull
  public final TextView tvYuanTitle;

  @NonNull
  public final View whiteBack;

  /**
   * In FragmentBrandHomeHeadLayoutBindingImpl, data is the only variable that changes any view.
   * Fragment, sex and rangkImg are only stored there.
   */
  @Bindable
  protected BrandHeadBean mData;

  @Bindable
  protected BrandHomeHeadFragment mFragment;

  @Bindable
  protected Integer mSex;

  @Bindable
  protected String mRangkImg;

  /**
   * Assigns each view in the order the subclass passes them. A mismatch in that order would put
   * the wrong view behind a field, and that would only show up at runtime.
   */
  protected FragmentBrandHomeHeadLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AImageView aivImage, ATextView atvTitle, View brandBgHeadClick,
      ConstraintLayout dataContainer, ViewStubProxy headHot, ViewStubProxy headSimple,
      ImageView ivBrandHeadCorner, ImageView ivDafault, ImageView ivFavorite, ImageView ivPlay,
      ImageView ivYuanState, LinearLayout llTitle, LinearLayout llYuanValue, RelativeLayout rlCapacity,
      RelativeLayout rlContainer, RelativeLayout rlHajimiPreview, RelativeLayout rlMembership,
      RelativeLayout rlName, TextView tvAuth, TextView tvHint, TextView tvMembership,
      TextView tvPreviewSubject, TextView tvProducer, TextView tvTime, TextView tvYuanNumber,
      TextView tvYuanTitle, View whiteBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivImage = aivImage;
    this.atvTitle = atvTitle;
    this.brandBgHeadClick = brandBgHeadClick;
    this.dataContainer = dataContainer;
    this.headHot = headHot;
    this.headSimple = headSimple;
    this.ivBrandHeadCorner = ivBrandHeadCorner;
    this.ivDafault = ivDafault;
    this.ivFavorite = ivFavorite;
    this.ivPlay = ivPlay;
    this.ivYuanState = ivYuanState;
    this.llTitle = llTitle;
    this.llYuanValue = llYuanValue;
    this.rlCapacity = rlCapacity;
    this.rlContainer = rlContainer;
    this.rlHajimiPreview = rlHajimiPreview;
    this.rlMembership = rlMembership;
    this.rlName = rlName;
    this.tvAuth = tvAuth;
    this.tvHint = tvHint;
    this.tvMembership = tvMembership;
    this.tvPreviewSubject = tvPreviewSubject;
    this.tvProducer = tvProducer;
    this.tvTime = tvTime;
    this.tvYuanNumber = tvYuanNumber;
    this.tvYuanTitle = tvYuanTitle;
    this.whiteBack = whiteBack;
  }

  /**
   * Each abstract setter is implemented by the subclass, which decides whether the change marks a
   * dirty bit and schedules a rebind.
   */
  public abstract void setData(@Nullable BrandHeadBean data);

  @Nullable
  public BrandHeadBean getData() {
    return mData;
  }

  public abstract void setFragment(@Nullable BrandHomeHeadFragment fragment);

  @Nullable
  public BrandHomeHeadFragment getFragment() {
    return mFragment;
  }

  /**
   * The value is a boxed Integer, so null is a legal value and callers that unbox it must check
   * for null first.
   */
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
   * parameters and the inflated view stays detached.
   */
  @NonNull
  public static FragmentBrandHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_brand_home_head_layout with the given component and
    // returns the binding cast to this class.
    return ViewDataBinding.<FragmentBrandHomeHeadLayoutBinding>inflateInternal(inflater, R.layout.fragment_brand_home_head_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBrandHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrandHomeHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root still has to be added to a
    // view hierarchy by the caller.
    return ViewDataBinding.<FragmentBrandHomeHeadLayoutBinding>inflateInternal(inflater, R.layout.fragment_brand_home_head_layout, null, false, component);
  }

  public static FragmentBrandHomeHeadLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBrandHomeHeadLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind builds for this layout id, so the view passed in
    // must be the root of this layout.
    return (FragmentBrandHomeHeadLayoutBinding)bind(component, view, R.layout.fragment_brand_home_head_layout);
  }
}
