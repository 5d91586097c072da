/*
 * Typed view holder for the fragment_mine_head layout, the user head that FragmentMineBinding
 * includes. The constructor stores the nine views the implementation finds. The static inflate and
 * bind methods let the head be created alone through the data-binding library for
 * R.layout.fragment_mine_head.
 */
package com.belnoro.android.feature.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.support.frame.view.ATextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.mine.R;

/**
 * Binding for the user head of the mine page (portrait, name, points, VIP rights). The layout declares no variables.
 */
public abstract class FragmentMineHeadBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBgOverlay;

  @NonNull
  public final ImageView ivNickHint;

  @NonNull
  public final ImageView ivVipRights;

  @NonNull
  public final ATextView atvName;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvVipRights;

  @NonNull
  public final UserPortraitView userIcon;

  /**
   * Receives the views in the order of the implementation's slot table, slots 1 to 9, and
   * _localFieldCount is 0 because nothing is observed.
   */
  protected FragmentMineHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivBg, ImageView ivBgOverlay, ImageView ivNickHint, ImageView ivVipRights, ATextView atvName, TextView tvUserInfo, TextView tvVipRights, UserPortraitView userIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivBg = ivBg;
    this.ivBgOverlay = ivBgOverlay;
    this.ivNickHint = ivNickHint;
    this.ivVipRights = ivVipRights;
    this.atvName = atvName;
    this.tvUserInfo = tvUserInfo;
    this.tvVipRights = tvVipRights;
    this.userIcon = userIcon;
  }

  @NonNull
  public static FragmentMineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent set for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated head is added to root, and either way the head's binding
    // is returned.
    return ViewDataBinding.<FragmentMineHeadBinding>inflateInternal(inflater, R.layout.fragment_mine_head, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineHeadBinding>inflateInternal(inflater, R.layout.fragment_mine_head, null, false, component);
  }

  @NonNull
  public static FragmentMineHeadBinding bind(@NonNull View view) {
    // view must be the root of a fragment_mine_head layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineHeadBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's generic result, which is built for the fragment_mine_head layout id.
    return (FragmentMineHeadBinding)bind(component, view, R.layout.fragment_mine_head);
  }
}
