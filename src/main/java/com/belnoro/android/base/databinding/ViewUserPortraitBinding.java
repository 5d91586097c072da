/*
 * Abstract binding type for the portrait view, holding the portrait image and the logo and crown
 * images as final fields. Its static inflate and bind methods leave construction to
 * ViewDataBinding, which builds the concrete binding for R.layout.view_user_portrait. The shorter
 * overloads supply DataBindingUtil's default component and call the deprecated ones.
 */
package com.belnoro.android.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.R;

/**
 * Binding of view_user_portrait (user portrait with its logo and crown). The layout declares no variables.
 */
public abstract class ViewUserPortraitBinding extends ViewDataBinding {

  @NonNull
  public final com.belnoro.android.support.frame.view.AImageView ivPortrait;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.widget.ImageView ivCrown;

  /**
   * ViewUserPortraitBindingImpl passes 0 for _localFieldCount because the layout observes no
   * fields.
   */
  protected ViewUserPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.belnoro.android.support.frame.view.AImageView ivPortrait, android.widget.ImageView ivLogo, android.widget.ImageView ivCrown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.ivLogo = ivLogo;
    this.ivCrown = ivCrown;
  }

  @NonNull
  public static ViewUserPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated portrait is added to root, as with
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewUserPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewUserPortraitBinding>inflateInternal(inflater, R.layout.view_user_portrait, root, attachToRoot, component);
  }

  @NonNull
  public static ViewUserPortraitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewUserPortraitBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id selects the portrait binding for the view, which is why the cast
    // matches.
    return (ViewUserPortraitBinding)bind(component, view, R.layout.view_user_portrait);
  }
}
