/*
 * Declares the brand intro layout's three view references and its one bindable variable, plus the
 * inflate and bind factories. Every factory ends in inflateInternal or bind with the layout's id,
 * using the default component when none is passed. The library returns the concrete subclass,
 * which fills the view fields and implements setData. Callers create the binding first and then
 * call setData; the text shows after the next binding pass.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

/**
 * Binding for layout_brand_head_intro: the intro block, its text and the fold icon. The one
 * variable is the intro capacity bean whose text the layout shows.
 */
public abstract class LayoutBrandHeadIntroBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout brandIntro;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final TextView tvContent;

  @Bindable
  protected BrandCapacityBean mData;

  /**
   * The subclass passes the views it found in the inflated tree; the fields are final, so they
   * stay fixed for the binding's lifetime.
   */
  protected LayoutBrandHeadIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout brandIntro, ImageView ivFolder, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandIntro = brandIntro;
    this.ivFolder = ivFolder;
    this.tvContent = tvContent;
  }

  public abstract void setData(@Nullable BrandCapacityBean data);

  @Nullable
  public BrandCapacityBean getData() {
    return mData;
  }

  @NonNull
  public static LayoutBrandHeadIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree is returned detached and the caller adds
    // getRoot() itself.
    return ViewDataBinding.<LayoutBrandHeadIntroBinding>inflateInternal(inflater, R.layout.layout_brand_head_intro, null, false, component);
  }

  @NonNull
  public static LayoutBrandHeadIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadIntroBinding>inflateInternal(inflater, R.layout.layout_brand_head_intro, root, attachToRoot, component);
  }

  public static LayoutBrandHeadIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBrandHeadIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (LayoutBrandHeadIntroBinding)bind(component, view, R.layout.layout_brand_head_intro);
  }
}
