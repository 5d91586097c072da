/*
 * Exposes the two views of the full player's guide overlay, the top background and the middle
 * image, plus factories that either inflate the layout or wrap an existing view. The layout has no
 * variables, so the binding is used only for these references, which the concrete subclass
 * supplies in its constructor.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

/**
 * Binding for layout_player_full_guide: the first-open guide over the full player. The layout
 * reads no variable.
 */
public abstract class LayoutPlayerFullGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View bgTop;

  @NonNull
  public final android.widget.ImageView ivMiddle;

  /**
   * Both views come from the subclass's id lookup; the count of observable fields is passed on to
   * the base class.
   */
  protected LayoutPlayerFullGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View bgTop, android.widget.ImageView ivMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgTop = bgTop;
    this.ivMiddle = ivMiddle;
  }

  @NonNull
  public static LayoutPlayerFullGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayerFullGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlayerFullGuideBinding>inflateInternal(inflater, R.layout.layout_player_full_guide, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPlayerFullGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayerFullGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller attaches getRoot() itself.
    return ViewDataBinding.<LayoutPlayerFullGuideBinding>inflateInternal(inflater, R.layout.layout_player_full_guide, null, false, component);
  }

  public static LayoutPlayerFullGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlayerFullGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the view's existing tree rather than inflating, so the view must come from
    // layout_player_full_guide for the cast to hold.
    return (LayoutPlayerFullGuideBinding)bind(component, view, R.layout.layout_player_full_guide);
  }
}
