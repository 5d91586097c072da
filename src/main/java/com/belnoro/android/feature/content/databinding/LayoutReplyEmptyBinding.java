/*
 * Gives typed access to the single ImageView of the layout_reply_empty layout, plus static ways to
 * create the binding. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated overloads. Those hand the layout id to ViewDataBinding's inflateInternal or
 * bind, so the library decides which concrete instance is returned.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.content.R;

public abstract class LayoutReplyEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commentEmpty;

  protected LayoutReplyEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView commentEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentEmpty = commentEmpty;
  }

  @NonNull
  public static LayoutReplyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReplyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReplyEmptyBinding>inflateInternal(inflater, R.layout.layout_reply_empty, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReplyEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReplyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is not attached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<LayoutReplyEmptyBinding>inflateInternal(inflater, R.layout.layout_reply_empty, null, false, component);
  }

  @NonNull
  public static LayoutReplyEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReplyEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a layout_reply_empty hierarchy for the library to build this
    // binding; the result is then cast to this type.
    return (LayoutReplyEmptyBinding)bind(component, view, R.layout.layout_reply_empty);
  }
}
