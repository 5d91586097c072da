/*
 * Typed view holder for the fragment_mine layout. The constructor takes the views the
 * implementation finds in the inflated tree and keeps them in final fields, with the included head
 * exposed as its own FragmentMineHeadBinding. The static inflate and bind methods all end in the
 * data-binding library, which creates the binding class registered for R.layout.fragment_mine.
 */
package com.belnoro.android.feature.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.mine.R;

/**
 * Binding for the mine page: the refreshable list with the included user head, and the top-bar buttons. The layout declares no variables.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {

  @NonNull
  public final FragmentMineHeadBinding fragmentMineHead;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCreateLive;

  @NonNull
  public final ImageView ivElder;

  @NonNull
  public final ImageView ivMail;

  @NonNull
  public final AjSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList1;

  @NonNull
  public final RecyclerView rvList2;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvSign;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the implementation
   * passes 0 because the layout declares none.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentMineHeadBinding fragmentMineHead, ImageView ivBack, ImageView ivCreateLive, ImageView ivElder, ImageView ivMail, AjSwipeRefreshLayout refreshLayout, RecyclerView rvList1, RecyclerView rvList2, NestedScrollView scrollView, TextView tvSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMineHead = fragmentMineHead;
    // Registers the head as a contained binding, so the head's rebind requests go through this
    // binding.
    setContainedBinding(this.fragmentMineHead);
    this.ivBack = ivBack;
    this.ivCreateLive = ivCreateLive;
    this.ivElder = ivElder;
    this.ivMail = ivMail;
    this.refreshLayout = refreshLayout;
    this.rvList1 = rvList1;
    this.rvList2 = rvList2;
    this.scrollView = scrollView;
    this.tvSign = tvSign;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, and with attachToRoot false the inflated
    // root is returned without being added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout parameters for the inflated view.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_mine layout, and the result of the library's generic
    // bind is cast to this type.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
