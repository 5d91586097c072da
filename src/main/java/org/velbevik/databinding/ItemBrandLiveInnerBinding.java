/*
 * Exposes the item_brand_live_inner layout: an image view, two linear layouts and two text views,
 * plus three bindable string properties for name, subject and image path. The setters are abstract
 * so the subclass can mark the matching dirty flag and schedule a rebind. The getters here just
 * return the stored values. Every inflate and bind overload resolves to the library's
 * inflateInternal or bind with this layout's id, and the default component is supplied when none
 * is given.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public abstract class ItemBrandLiveInnerBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivProgram;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubject;

  /**
   * These fields hold the last values set, and the subclass copies them into the views only on the
   * next binding pass, so a getter can return a value that is not yet shown.
   */
  @Bindable
  protected String mName;

  @Bindable
  protected String mSubject;

  @Bindable
  protected String mImgPath;

  protected ItemBrandLiveInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivProgram, LinearLayout llContainer, LinearLayout llItem, TextView tvName,
      TextView tvSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivProgram = aivProgram;
    this.llContainer = llContainer;
    this.llItem = llItem;
    this.tvName = tvName;
    this.tvSubject = tvSubject;
  }

  /**
   * Implementations store the value, flag it dirty and request a rebind; the view changes later,
   * not during this call.
   */
  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setSubject(@Nullable String subject);

  @Nullable
  public String getSubject() {
    return mSubject;
  }

  /**
   * Null is accepted; what a null path does to the image view is decided during the subclass's
   * binding pass.
   */
  public abstract void setImgPath(@Nullable String imgPath);

  @Nullable
  public String getImgPath() {
    return mImgPath;
  }

  @NonNull
  public static ItemBrandLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBrandLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBrandLiveInnerBinding>inflateInternal(inflater, R.layout.item_brand_live_inner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrandLiveInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBrandLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBrandLiveInnerBinding>inflateInternal(inflater, R.layout.item_brand_live_inner, null, false, component);
  }

  @NonNull
  public static ItemBrandLiveInnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrandLiveInnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_brand_live_inner layout, and the
    // cast assumes the library returns this layout's binding type.
    return (ItemBrandLiveInnerBinding)bind(component, view, R.layout.item_brand_live_inner);
  }
}
