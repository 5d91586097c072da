/*
 * Abstract binding type for the tool-bar layout. It holds the three slot containers as final
 * fields, and its static inflate and bind methods leave construction to ViewDataBinding, which
 * builds the concrete binding for R.layout.layout_custom_tool_bar2. The shorter overloads pass
 * DataBindingUtil's default component to the deprecated ones, so every entry point ends in
 * inflateInternal or bind.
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
 * Binding of layout_custom_tool_bar2 (custom tool bar with left, centre and right slots). The layout declares no variables.
 */
public abstract class LayoutCustomToolBar2Binding extends ViewDataBinding {

  @NonNull
  public final android.widget.LinearLayout llLeft;

  @NonNull
  public final android.widget.LinearLayout llCenter;

  @NonNull
  public final android.widget.LinearLayout llRight;

  /**
   * _localFieldCount is the number of observed fields; LayoutCustomToolBar2BindingImpl passes 0
   * because the layout binds nothing.
   */
  protected LayoutCustomToolBar2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llLeft, android.widget.LinearLayout llCenter, android.widget.LinearLayout llRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLeft = llLeft;
    this.llCenter = llCenter;
    this.llRight = llRight;
  }

  @NonNull
  public static LayoutCustomToolBar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root, as with
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCustomToolBar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomToolBar2Binding>inflateInternal(inflater, R.layout.layout_custom_tool_bar2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomToolBar2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCustomToolBar2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding to create for the view, so the cast
    // matches it.
    return (LayoutCustomToolBar2Binding)bind(component, view, R.layout.layout_custom_tool_bar2);
  }
}
